package backend;

import com.base.utils.model.RetMsg;
import com.nl.bistore.bmmc.interfaces.IMessageCenterService;
import com.nl.bistore.bmmc.pojo.KpiDataInfoBean;
import com.nl.bistore.bmmc.pojo.MessageCenterBean;
import com.nl.bistore.bmmc.pojo.MessageDeployBean;

/** IMessageCenterService of the back-end stand-in. */
public class MessageCenterService implements IMessageCenterService {
	private final Data data;

	MessageCenterService(Data data) {
		this.data = data;
	}

	@Override
	public RetMsg<MessageCenterBean> queryMessageInfo(MessageCenterBean p0) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int isMessageDeploy(MessageDeployBean p0) {
		throw new UnsupportedOperationException();
	}

	@Override
	public RetMsg<MessageCenterBean> updateRecordRead(MessageCenterBean p0, String p1) {
		throw new UnsupportedOperationException();
	}

	@Override
	public RetMsg<MessageDeployBean> addMessageDeploy(MessageDeployBean p0) {
		throw new UnsupportedOperationException();
	}

	@Override
	public RetMsg<MessageDeployBean> updateMessageDeploy(MessageDeployBean p0) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int deleteMessageDeploy(MessageDeployBean p0) {
		throw new UnsupportedOperationException();
	}

	@Override
	public RetMsg<MessageDeployBean> queryMessageDeploy(MessageDeployBean p0) {
		throw new UnsupportedOperationException();
	}

	@Override
	public RetMsg<MessageCenterBean> getMessageNoticeInfo(String p0, String p1, String p2) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean cleanNoticeRecord(int p0, String p1, String p2) {
		throw new UnsupportedOperationException();
	}

	@Override
	public RetMsg<KpiDataInfoBean> getKpiDataInfo(KpiDataInfoBean p0) {
		throw new UnsupportedOperationException();
	}
}
