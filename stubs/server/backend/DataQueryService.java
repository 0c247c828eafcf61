package backend;

import com.base.utils.model.RetMsg;
import com.nl.bistore.bmmc.interfaces.IDataQueryService;
import com.nl.bistore.bmmc.pojo.ComptitionKpiBean;
import com.nl.bistore.bmmc.pojo.DataBean;
import com.nl.bistore.bmmc.pojo.QueryBean;
import com.nl.bistore.bmmc.pojo.ReviewInfo;
import java.util.List;
import java.util.Map;

/** IDataQueryService of the back-end stand-in. */
public class DataQueryService implements IDataQueryService {
	private final Data data;

	DataQueryService(Data data) {
		this.data = data;
	}

	@Override
	public RetMsg<DataBean> queryData(QueryBean p0) {
		throw new UnsupportedOperationException();
	}

	@Override
	public List<ReviewInfo> queryKouJingData(String p0, String p1) {
		throw new UnsupportedOperationException();
	}

	@Override
	public List<ComptitionKpiBean> queryKpiData(String p0, String p1) {
		throw new UnsupportedOperationException();
	}

	@Override
	public RetMsg<Map<String, List>> queryRibaoData(String p0, String p1) {
		throw new UnsupportedOperationException();
	}

	@Override
	public RetMsg<byte[]> queryRibaoPic(String p0, String p1, String p2) {
		throw new UnsupportedOperationException();
	}
}
