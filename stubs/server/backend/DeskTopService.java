package backend;

import com.base.utils.model.RetMsg;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.nl.bistore.bmmc.interfaces.IDeskTopService;
import com.nl.bistore.bmmc.pojo.CateInfoBean;
import com.nl.bistore.bmmc.pojo.DeskTopBean;
import com.nl.bistore.bmmc.pojo.DeskTopCommentBean;
import com.nl.bistore.bmmc.pojo.DeskTopExcutBean;
import com.nl.bistore.bmmc.pojo.DeskTopFocusBean;
import com.nl.bistore.bmmc.pojo.FunDataBean;
import com.nl.bistore.bmmc.pojo.LoginRequestInfo;
import com.nl.bistore.bmmc.pojo.LoginResponseInfo;
import com.nl.bistore.bmmc.pojo.MainDimBean;
import com.nl.bistore.bmmc.pojo.MainFunBean;
import com.nl.bistore.bmmc.pojo.OperatorInfo;
import com.nl.bistore.bmmc.pojo.SessionInfo;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * IDeskTopService of the back-end stand-in. The sign-in with an operator id and a one-time SMS
 * code (CheckLoginActivity): sendYzm gives the operator a code (kept as "yzm" on its record, what
 * the SMS would carry), queryLoginInfo takes it once.
 */
public class DeskTopService implements IDeskTopService {
	private final Data data;
	private final Operators operators;
	private final SecureRandom random = new SecureRandom();

	DeskTopService(Data data) {
		this.data = data;
		this.operators = new Operators(data);
	}

	/** -2 unknown operator, -3 no phone number on record, 1 = one SMS sent. */
	@Override
	public int sendYzm(String operId) {
		JsonObject operator = operators.find(operId);
		if (operator == null) {
			return -2;
		}
		if (Data.text(operator, "phone").isEmpty()) {
			return -3;
		}
		synchronized (data) {
			operator.addProperty("yzm", String.format("%06d", random.nextInt(1000000)));
		}
		return 1;
	}

	/** operatorInfo.operPwd carries the code; the session state is 1 only for the operator's current code. */
	@Override
	public RetMsg<LoginResponseInfo> queryLoginInfo(LoginRequestInfo requestInfo) {
		RetMsg<LoginResponseInfo> msg = new RetMsg<LoginResponseInfo>();
		LoginResponseInfo response = new LoginResponseInfo();
		SessionInfo session = new SessionInfo();
		response.setSessionInfo(session);
		msg.setObj(response);
		JsonObject operator = operators.find(requestInfo.getOperatorInfo().getOperID());
		if (operator == null) {
			msg.setCode(-1);
			msg.setMsg("工号不存在");
			session.setStateDesc("工号不存在");
			return msg;
		}
		session.setOperatorInfo(Operators.GSON.fromJson(operators.profile(operator), OperatorInfo.class));
		synchronized (data) {
			String code = Data.text(operator, "yzm");
			if (code == null || !code.equals(requestInfo.getOperatorInfo().getOperPwd())) {
				session.setState(-2);
				session.setStateDesc("动态密码错误或已失效");
				return msg;
			}
			operator.remove("yzm");
		}
		session.setState(operator.get("state").getAsInt());
		session.setStateDesc(Data.text(operator, "stateDesc"));
		if (session.getState() != 1) {
			return msg;
		}
		FunDataBean funData = new FunDataBean();
		funData.setFunList(Operators.GSON.<List<MainFunBean>>fromJson(operators.ofRoles("functions", operator),
				new TypeToken<ArrayList<MainFunBean>>() {
				}.getType()));
		response.setFunData(funData);
		HashMap<String, List<MainDimBean>> regionmap = new HashMap<String, List<MainDimBean>>();
		regionmap.put("1000", Operators.GSON.<List<MainDimBean>>fromJson(operators.regions(operator),
				new TypeToken<ArrayList<MainDimBean>>() {
				}.getType()));
		response.setRegionmap(regionmap);
		response.setList(Operators.GSON.<List<CateInfoBean>>fromJson(operators.ofRoles("categories", operator),
				new TypeToken<ArrayList<CateInfoBean>>() {
				}.getType()));
		return msg;
	}

	// Not called by the app on the jobs made to work so far.
	@Override
	public String getSrl() {
		throw new UnsupportedOperationException();
	}

	@Override
	public RetMsg<DeskTopBean> addOrderInfo(DeskTopBean deskTopBean) {
		throw new UnsupportedOperationException();
	}

	@Override
	public RetMsg<DeskTopBean> getWorkDeskDetailInfo(String orderId) {
		throw new UnsupportedOperationException();
	}

	@Override
	public RetMsg<String> updateOrderExcuteUser(DeskTopBean deskTopBean) {
		throw new UnsupportedOperationException();
	}

	@Override
	public RetMsg<DeskTopBean> queryWorkDeskInfo(DeskTopBean deskTopBean) {
		throw new UnsupportedOperationException();
	}

	@Override
	public RetMsg<DeskTopFocusBean> getWorkDeskUserOrg(DeskTopFocusBean deskTopBean) {
		throw new UnsupportedOperationException();
	}

	@Override
	public RetMsg<String> insertWorkDeskDeal(DeskTopExcutBean deskTopExcutBean, DeskTopBean deskTopBean) {
		throw new UnsupportedOperationException();
	}

	@Override
	public RetMsg<String> updateOrderState(DeskTopBean deskTopBean) {
		throw new UnsupportedOperationException();
	}

	@Override
	public RetMsg<String> insertWorkDeskDiscuss(DeskTopCommentBean deskTopCommentBean, DeskTopBean deskTopBean) {
		throw new UnsupportedOperationException();
	}

	@Override
	public RetMsg<DeskTopFocusBean> queryWorkDeskUser(DeskTopFocusBean deskTopFocusBean) {
		throw new UnsupportedOperationException();
	}

	@Override
	public RetMsg<String> insertWorkDeskUser(DeskTopFocusBean deskTopFocusBean, DeskTopBean deskTopBean) {
		throw new UnsupportedOperationException();
	}

	@Override
	public RetMsg<DeskTopFocusBean> queryMyFeedBack(DeskTopFocusBean deskTopFocusBean) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int insertNoticeInfo(DeskTopBean deskTopBean) {
		throw new UnsupportedOperationException();
	}
}
