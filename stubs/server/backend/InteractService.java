package backend;

import com.base.utils.model.RetMsg;
import com.nl.bistore.bmmc.interfaces.IInteractService;
import com.nl.bistore.bmmc.pojo.GroupBean;
import com.nl.bistore.bmmc.pojo.InteractBean;
import com.nl.bistore.bmmc.pojo.ItemHotDataBean;
import com.nl.bistore.bmmc.pojo.OperatorInfo;

/** IInteractService of the back-end stand-in. */
public class InteractService implements IInteractService {
	private final Data data;

	InteractService(Data data) {
		this.data = data;
	}

	@Override
	public RetMsg<InteractBean> queryInteract(InteractBean p0) {
		throw new UnsupportedOperationException();
	}

	@Override
	public RetMsg<OperatorInfo> queryOperatorInfo(OperatorInfo p0) {
		throw new UnsupportedOperationException();
	}

	@Override
	public RetMsg<OperatorInfo> queryInteractTj(String p0) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int insertInteractData(InteractBean p0) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int deleteInteractData(InteractBean p0) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int updateInteractData(InteractBean p0) {
		throw new UnsupportedOperationException();
	}

	@Override
	public RetMsg<ItemHotDataBean> queryInteractSc(String p0) {
		throw new UnsupportedOperationException();
	}

	@Override
	public RetMsg<OperatorInfo> queryPeson(OperatorInfo p0) {
		throw new UnsupportedOperationException();
	}

	@Override
	public RetMsg<OperatorInfo> queryInteract(int p0, String p1, String p2) {
		throw new UnsupportedOperationException();
	}

	@Override
	public RetMsg<GroupBean> queryiteract_Group(GroupBean p0) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int addGroup(GroupBean p0) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int deleteGroup(GroupBean p0) {
		throw new UnsupportedOperationException();
	}

	@Override
	public RetMsg<GroupBean> queryGroupList(GroupBean p0) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int addGroup2(GroupBean p0) {
		throw new UnsupportedOperationException();
	}
}
