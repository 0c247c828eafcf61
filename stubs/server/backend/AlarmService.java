package backend;

import com.base.utils.model.RetMsg;
import com.nl.bistore.bmmc.interfaces.IAlarmService;
import com.nl.bistore.bmmc.pojo.AlarmCfgBean;
import java.util.List;
import java.util.Map;

/** IAlarmService of the back-end stand-in. */
public class AlarmService implements IAlarmService {
	private final Data data;

	AlarmService(Data data) {
		this.data = data;
	}

	@Override
	public int saveAlarm(AlarmCfgBean p0, Map p1, String p2, String p3) {
		throw new UnsupportedOperationException();
	}

	@Override
	public RetMsg<List> queryAlarm(int p0, String p1) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int alarmList(AlarmCfgBean p0) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int delAlarm(String p0) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int modifyAlarm(AlarmCfgBean p0, Map p1, String p2) {
		throw new UnsupportedOperationException();
	}

	@Override
	public RetMsg<List> queryRoleList() {
		throw new UnsupportedOperationException();
	}

	@Override
	public RetMsg<List> queryAlarmCfgInfo(String p0, String p1) {
		throw new UnsupportedOperationException();
	}

	@Override
	public RetMsg<List> queryAlarmNotice(String p0, int p1, String p2) {
		throw new UnsupportedOperationException();
	}

	@Override
	public RetMsg<List> queryOrder(String p0) {
		throw new UnsupportedOperationException();
	}
}
