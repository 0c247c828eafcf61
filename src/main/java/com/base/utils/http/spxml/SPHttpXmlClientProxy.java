/*
 * Turns calls on a service interface into XML requests posted through an IHttpClientBase, either
 * sent at once or queued into a transaction and sent together later. invoke reads the endpoint
 * from HttpProperties and, when its third argument is a SpReqCommon, wraps one call in a
 * RequestHeader, posts it and parses the reply into a ResponseHeader. When that argument is a Long
 * transaction code, invoke only appends the call to the TransReqBean stored under that code in the
 * static map, which SPHttpXmlFactory.beginTransaction must have created first. commit later sends
 * every queued call in one request and matches the replies to the calls by sequence.
 */
package com.base.utils.http.spxml;

import android.util.Log;

import com.base.utils.cfg.BaseProperties;
import com.base.utils.date.DateUtil;
import com.base.utils.http.BaseHttpException;
import com.base.utils.http.HttpProperties;
import com.base.utils.http.IHttpClientBase;
import com.base.utils.http.spxml.bean.CallInfo;
import com.base.utils.http.spxml.bean.RequestHeader;
import com.base.utils.http.spxml.bean.ResponseHeader;
import com.base.utils.http.spxml.bean.ResponseInfo;
import com.base.utils.http.spxml.bean.SpReqCommon;
import com.base.utils.xml.XmlUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public class SPHttpXmlClientProxy implements InvocationHandler {

	private static final String TAG = "base";
	/**
	 * Shared by every proxy instance and keyed by transaction code; entries are added by
	 * beginTransaction, grown by invoke and removed by a successful commit, by removeTransReqMap,
	 * or by the 24-hour purge in commit.
	 */
	private static Map<Long, TransReqBean> transReqMap = new Hashtable<Long, TransReqBean>();
	private Class classType;
	private IHttpClientBase httpClientBase;

	public SPHttpXmlClientProxy(Class classType, IHttpClientBase httpClientBase) {
		this.classType = classType;
		this.httpClientBase = httpClientBase;
	}

	public synchronized static void appendTransReqMap(Long f_code,
			TransReqBean req) {
		transReqMap.put(f_code, req);
	}

	public static ResponseHeader commit(Long f_code) {

		// 清除过期事务
		Date now = DateUtil.getNowTime();
		synchronized (transReqMap) {
		// Entries whose createTime is more than 24*60*60*1000 = 86,400,000 ms old are dropped on
		// every commit, whatever their transaction code.
		for (Iterator<Map.Entry<Long, TransReqBean>> i = transReqMap.entrySet().iterator(); i.hasNext();) {
			Map.Entry<Long, TransReqBean> entry = i.next();
			long cr_date = entry.getValue().createTime.getTime();
			if (cr_date + (24 * 60 * 60 * 1000) < now.getTime()) {
				i.remove();
			}
		}
		}

		TransReqBean transReqBean = transReqMap.get(f_code);
		if (transReqBean == null || transReqBean.req == null) {
			throw new BaseHttpException(-1,
					"请先调用事物初始化方法"
							+ "com.base.utils.http.spxml.SPHttpXmlFactory.getInstance().beginTransaction(SpReqCommon)");
		}

		// resp is created only by the first transactional invoke, so null here means begin was
		// called but no call was queued.
		if (transReqBean.resp == null) {
			throw new BaseHttpException(-1, "此为空事物，无数据，无法提交");
		}

		if (transReqBean.req.getCall_info() == null
				|| transReqBean.resp.getResp_info() == null
				|| transReqBean.req.getCall_info().length == 0
				|| transReqBean.resp.getResp_info().length == 0) {
			throw new BaseHttpException(-1, "此事物中提交方法与返回方法中的数组个数不一致");
		}

		String reqXmlString = null;
		try {
			reqXmlString = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><in>"
					+ XmlUtils
							.convertObjectToXMLStr(transReqBean.req).toString()
					+ "</in>";

			Log.i(TAG, "+++begin request+trans+++++++++++++");
			System.out.println(reqXmlString);
			Log.i(TAG, "+++end request+trans+++++++++++++");
		} catch (Exception e) {
			Log.e(TAG, "obj to xml failed");
			e.printStackTrace();
			throw new BaseHttpException(-1, "obj to xml failed:"
					+ e.getMessage());
		}
		String respStr = null;
		try {
			respStr = transReqBean.httpClientBase.send(transReqBean.url, transReqBean.encode,
					reqXmlString);

			if (respStr == null) {
				throw new BaseHttpException(-1, "respStr==null");
			}

			Log.i(TAG, "+++begin response+trans+++++++++++++");
			Log.i(TAG, respStr);
			Log.i(TAG, "+++begin response+trans+++++++++++++");

			XmlUtils.convertElementToObject(XmlUtils.getRootElement(respStr),
					null, transReqBean.resp);

			// A non-zero result is only logged; the caller must inspect the returned header
			// itself.
			Integer result = transReqBean.resp.getResult();
			if (!result.equals(Integer.valueOf(0))) {
				Log.e(TAG, "diagram error: result=" + result);
			}

			// The clone keeps the reply order as parsed, so entries overwritten below can still be
			// found: requests 5000_1, 5000_2 against replies 5000_2, 5000_1 put the clone's entry
			// 1 into slot 0 and its entry 0 into slot 1.
			ResponseInfo[] respArray = transReqBean.resp.getResp_info().clone();

			for (int i = 0; i < transReqBean.req.getCall_info().length; i++) {
				CallInfo reqinfo = transReqBean.req.getCall_info()[i];
				String reqSeq = reqinfo.getSeq();

				ResponseInfo respinfo = transReqBean.resp.getResp_info()[i];
				String respSeq = respinfo.getSeq();

				if (!reqSeq.equals(respSeq)) {
					for (int j = 0; j < respArray.length; j++) {
						if (reqinfo.getSeq().equals(respArray[j].getSeq())) {
							transReqBean.resp.getResp_info()[i] = respArray[j];
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			// Every failure in sending or parsing, including the BaseHttpException thrown for a
			// null reply, is rewrapped with code -1, and the entry then stays in the map.
			throw new BaseHttpException(-1, e.getMessage());
		}

		// Only a successful commit removes the transaction, so the same code cannot be committed
		// twice.
		transReqMap.remove(f_code);
		return transReqBean.resp;
	}

	public synchronized static void removeTransReqMap(Long f_code) {
		transReqMap.remove(f_code);
	}

	@Override
	public Object invoke(Object proxy, Method method, Object args[]) {

		String protocol = HttpProperties.getProperty("url_protocol");
		String ip = HttpProperties.getProperty("url_ip");
		String appName = HttpProperties.getProperty("url_app_name");
		String services_path = HttpProperties.getProperty("url_services_path");
		String url = protocol + "://" + ip + "/" + appName + "/"
				+ services_path;
		String encode = HttpProperties.getProperty("encode", "utf-8");
		String url_path_key = "HttpClientBaseImpl." + classType.getName()
				+ ".url_path";
		url = HttpProperties.getProperty(url_path_key, url);
		Log.i(TAG, "url:" + url);
		Log.i(TAG, "encode:" + encode);

		// ////////////////--- 格式化通讯信息begin ----- ///////////////////

		if (args.length != 3 && args.length != 4) {
			throw new BaseHttpException(-1, "传入参数个数必须为3 或者4");
		}

		if (!(args[2] instanceof SpReqCommon)
				&& !(args[2] instanceof java.lang.Long)) {
			throw new BaseHttpException(-1,
					"传入参数3必须为com.base.utils.http.spxml.bean.SpReqCommon"
							+ " 或者java.lang.Long");
		}

		// args[0] is the request content and args[1] the object the reply content belongs to;
		// args[2] decides whether to send now (SpReqCommon) or queue into that transaction (Long).
		SpReqCommon spReqCommon = null;
		Long f_code = null;
		if (args[2] instanceof SpReqCommon) {
			spReqCommon = (SpReqCommon) args[2];
		} else {
			f_code = (Long) args[2];
		}
		Integer mode = null;
		// An optional fourth argument must be an Integer and becomes the call's mode.
		if (args.length == 4) {
			if (!(args[3] instanceof java.lang.Integer)) {
				throw new BaseHttpException(-1, "传入参数4必须为java.lang.Integer");
			}
			mode = (Integer) args[3];
		}

		// 未指定调用模式时默认为 2
		if (mode == null) {
			mode = 2;
		}
		// ////////////////--- 格式化通讯信息end ----- ///////////////////

		// ////////////////--- 判断是否事务begin ----- ///////////////////
		if (f_code != null) {// 事务模式

			TransReqBean transReqBean = transReqMap.get(f_code);
			if (transReqBean == null || transReqBean.req == null) {
				throw new BaseHttpException(
						-1,
						"请先调用事物初始化方法"
								+ "com.base.utils.http.spxml.SPHttpXmlFactory.getInstance().beginTransaction(SpReqCommon)");
			}
			// Both arrays are copied one element longer and grow in step, so index i of the
			// request calls and of the response infos belongs to the same call.
			CallInfo[] callInfos = transReqBean.req.getCall_info();
			CallInfo[] newCallInfos;
			if (callInfos != null) {
				newCallInfos = new CallInfo[callInfos.length + 1];
				for (int i = 0; i < callInfos.length; i++) {
					newCallInfos[i] = callInfos[i];
				}
			} else {
				newCallInfos = new CallInfo[1];
			}
			CallInfo callInfo = new CallInfo();
			// The sequence is the code plus the new count: the first call queued on transaction
			// 5000 gets 5000_1, the second 5000_2, and commit matches replies by it.
			callInfo.setSeq(f_code + "_" + newCallInfos.length);
			callInfo.setS_name(method.getName());
			callInfo.setMode(mode);
			callInfo.setContent(args[0]);
			newCallInfos[newCallInfos.length - 1] = callInfo;
			transReqBean.req.setCall_info(newCallInfos);

			if (transReqBean.resp == null) {
				transReqBean.resp = new ResponseHeader();
			}
			ResponseInfo[] respInfos = transReqBean.resp.getResp_info();
			ResponseInfo[] newRespInfos;
			if (respInfos != null) {
				newRespInfos = new ResponseInfo[respInfos.length + 1];
				for (int i = 0; i < respInfos.length; i++) {
					newRespInfos[i] = respInfos[i];
				}
			} else {
				newRespInfos = new ResponseInfo[1];
			}
			newRespInfos[newRespInfos.length - 1] = new ResponseInfo();
			newRespInfos[newRespInfos.length - 1].setContent(args[1]);
			transReqBean.resp.setResp_info(newRespInfos);
			// The client, URL and encoding of the first queued call are kept for the whole
			// transaction; later calls through other interfaces do not change them.
			if (transReqBean.httpClientBase == null) {
				transReqBean.httpClientBase = httpClientBase;
			}
			if (transReqBean.url == null) {
				transReqBean.url = url;
			}

			if (transReqBean.encode == null) {
				transReqBean.encode = encode;
			}
			// Returns the queued ResponseInfo, not a ResponseHeader, so the interface method's
			// return type must accept it; nothing is sent until commit.
			return (newRespInfos[newRespInfos.length - 1]);
		}

		// ////////////////--- 判断是否事务end ----- ///////////////////

		// ////////////////--- 生成请求报文头begin ----- ///////////////////
		RequestHeader request = new RequestHeader();
		ResponseHeader response = new ResponseHeader();
		Date now = DateUtil.getNowTime();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		// A one-off request carries a single call, so the current time to the second serves as its
		// sequence.
		String seq = sdf.format(now);
		request.setF_code(spReqCommon.getF_code());
		request.setP_id(spReqCommon.getP_id());
		request.setU_id(spReqCommon.getU_id());
		// software_id falls back to 100016 when the property is unset.
		request.setS_id(BaseProperties.getProperty("software_id", "100016"));
		request.setTime(now);
		CallInfo callInfo = new CallInfo();
		callInfo.setSeq(seq);
		callInfo.setS_name(method.getName());
		callInfo.setMode(mode);
		callInfo.setContent(args[0]);
		request.setCall_info(new CallInfo[] { callInfo });

		ResponseInfo responseInfo = new ResponseInfo();
		responseInfo.setContent(args[1]);
		ResponseInfo[] responseInfos = { responseInfo };
		response.setResp_info(responseInfos);
		String reqXmlString = null;
		try {
			reqXmlString = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><in>"
					+ XmlUtils.convertObjectToXMLStr(request).toString()
					+ "</in>";
			Log.i(TAG, "+++begin request+" + method.getName()
					+ "+++++++++++++");
			System.out.println(reqXmlString);
			Log.i(TAG, "+++end request++++++++++++++");
		} catch (Exception e) {
			Log.e(TAG, "obj to xml failed");
			e.printStackTrace();
			throw new BaseHttpException(-1, "obj to xml failed:"
					+ e.getMessage());
		}
		// ////////////////--- 生成请求报文头end ----- ///////////////////

		// ////////////////--- 发送请求报文 begin ----- ///////////////////

		String respStr = null;

		try {
			respStr = httpClientBase.send(url, encode, reqXmlString);

			if (respStr == null) {
				throw new BaseHttpException(-1, "respStr==null");
			}

			Log.i(TAG, "+++begin response++++++++++++++");
			Log.i(TAG, respStr);
			Log.i(TAG, "+++begin response++++++++++++++");

			XmlUtils.convertElementToObject(XmlUtils.getRootElement(respStr),
					null, response);
			// An empty resp_info and a non-zero r_code of the first call are only logged; the
			// parsed header is returned either way.
			if (response.getResp_info() == null
					|| response.getResp_info().length == 0) {
				Log.e(TAG,
						"response.getResp_info()==null || response.getResp_info().length==0:result="
								+ response.getResult());
			} else {
				Integer resCode = (Integer) response.getResp_info()[0]
						.getR_code();
				if (!resCode.equals(Integer.valueOf(0))) {
					Log.e(TAG, "diagram error: resCode=" + resCode);
				}
			}
			return response;
		} catch (Exception e) {
			// Any failure is rewrapped as BaseHttpException with code -1, keeping only the
			// original message.
			throw new BaseHttpException(-1, e.getMessage());
		}
	}

	/**
	 * Holds one transaction's accumulated request and response; createTime drives the 24-hour
	 * expiry, and client, url and encode stay null until the first queued call.
	 */
	public static class TransReqBean {
		public RequestHeader req = null;
		public ResponseHeader resp = null;
		public Date createTime = null;
		public IHttpClientBase httpClientBase = null;
		public String url = null;
		public String encode = null;

		public TransReqBean(RequestHeader req, ResponseHeader resp) {
			super();
			this.req = req;
			this.resp = resp;
			createTime = DateUtil.getNowTime();
		}
	}

}
