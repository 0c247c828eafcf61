package backend;

import com.base.utils.model.RetMsg;
import com.nl.bistore.bmmc.interfaces.IAppMarketService;
import com.nl.bistore.bmmc.pojo.AppMarketBean;

/** IAppMarketService of the back-end stand-in. */
public class AppMarketService implements IAppMarketService {
	private final Data data;

	AppMarketService(Data data) {
		this.data = data;
	}

	@Override
	public int deleteAppMarketInfo(String p0, String p1) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int updateAppMarketInfo(String p0, String p1, String p2) {
		throw new UnsupportedOperationException();
	}

	@Override
	public RetMsg<AppMarketBean> queryAppMarketInfo(AppMarketBean p0) {
		throw new UnsupportedOperationException();
	}

	@Override
	public RetMsg<AppMarketBean> insertAppMarketInfo(AppMarketBean p0) {
		throw new UnsupportedOperationException();
	}

	@Override
	public RetMsg<AppMarketBean> insertAppMarketReView(AppMarketBean p0) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int addTopic(AppMarketBean p0) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int updateTopic(String p0, String p1) {
		throw new UnsupportedOperationException();
	}
}
