package backend;

import com.base.utils.model.RetMsg;
import com.nl.bistore.bmmc.interfaces.INoticeService;
import com.nl.bistore.bmmc.pojo.NoticeInfo;

/** INoticeService of the back-end stand-in. */
public class NoticeService implements INoticeService {
	private final Data data;

	NoticeService(Data data) {
		this.data = data;
	}

	@Override
	public RetMsg<NoticeInfo> queryNoticeData(long p0) {
		throw new UnsupportedOperationException();
	}
}
