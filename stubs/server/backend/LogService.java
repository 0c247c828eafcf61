package backend;

import com.base.utils.model.RetMsg;
import com.google.gson.Gson;
import com.nl.bistore.bmmc.interfaces.ILogService;
import com.nl.bistore.bmmc.pojo.LogBean;

/** ILogService of the back-end stand-in: keeps each log record in the "logs" list. */
public class LogService implements ILogService {
	private final Data data;

	LogService(Data data) {
		this.data = data;
	}

	@Override
	public RetMsg<String> logSave(LogBean logObj) {
		RetMsg<String> msg = new RetMsg<String>();
		if (logObj == null || logObj.getLogType() == null) {
			msg.setCode(-1);
			msg.setMsg("日志类型为空");
			return msg;
		}
		data.add("logs", new Gson().toJsonTree(logObj).getAsJsonObject());
		msg.setObj(String.valueOf(data.list("logs").size()));
		return msg;
	}
}
