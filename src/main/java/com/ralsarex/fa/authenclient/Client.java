package com.ralsarex.fa.authenclient;

import com.ralsarex.fa.authenclientUtil.SlacctPasswordUtil;
import com.ralsarex.fa.lcap.ResultCode;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Properties;

import org.apache.log4j.Logger;

public class Client {
	public static final int AUTHTYPE_CBCHA = 7;
	private static final int AUTHTYPE_CBREQ = 4;
	public static final int AUTHTYPE_LOCALCBCHA = 8;
	public static final int AUTHTYPE_LOCALCBPASSWORD = 11;
	private static final int AUTHTYPE_NCHA = 1;
	private static final int AUTHTYPE_NREQ = 0;
	public static final int AUTHTYPE_SMSCBCHAE = 9;
	public static final int AUTHTYPE_SMSLOCALCBCHA = 10;
	private static final Logger LOGGER = Logger.getLogger(Client.class);
	private static boolean EMERGENCY = false;	// 紧急策略
	private static long BADTIME = 0L;		// 第一次失败
	private static int INTERVALOFRECON = 5;	// 检测紧急策略间隔时间,单位为分钟
	private static int CHATRYTIMES = 5;	// 挑战码发送次数
	private static int AREADTRYTIMES=0;
	private static Client instance =null;
	private ClientConfig masterAC = null;
	private ClientConfig slaverAC = null;
	private int timeoutAC = 0;
	private int trytimesAC =0;
	Client(String path){
		masterAC = new ClientConfig();
		slaverAC = new ClientConfig();
		try{
			initClient(path);
		}catch (IOException ex){
			ex.printStackTrace();
			throw new IllegalStateException("cannot load client configuration: " + path, ex);
		}
		
	}
	/**
	 * 功能:构造器输入参数
	 * @param host
	 * @param port
	 * @param timeoutAC
	 * @param trytimesAC
	 */
	public Client(String host,String port,int timeoutAC,int trytimesAC){
		masterAC = new ClientConfig();
		masterAC.setHost(host);
		masterAC.setPort(port);
		this.timeoutAC = timeoutAC;
		this.trytimesAC = trytimesAC;
	}
	/**
	 * 功能:紧急策略
	 * @param authType
	 * @param name
	 * @param authData
	 * @param cookie
	 * @param scenario
	 * @param challenge
	 * @param response
	 * @param resource
	 * @param check
	 * @return
	 */
	private CResult authenEmergency(int authType, String name,
			String authData, String cookie, int scenario,
			String challenge, String response, String resource,
			String check, String codeStr, String cbnumber) {
		long currSysDate = System.currentTimeMillis();
		CResult result = null;
		if (EMERGENCY) {	// 启动紧急策略
			if (currSysDate < (BADTIME + INTERVALOFRECON * 60 * 1000)) { // 检测是否满足紧急策略的间隔时间
				// 紧急情况检测时间间隔内，所有自动认证请求，认证通过
				result = createResult(Integer.valueOf(ResultCode.RST_CB_AGREE.getCode()));
			} else {
				if (authType == AUTHTYPE_CBREQ) {
					// 金库认证
					result = authenticate(authType, name, null, cookie,
							scenario, challenge, response, resource, check, null);
				} else if(authType == AUTHTYPE_LOCALCBPASSWORD){
					result = authenticate(authType, name, authData, null, 0,
							null, null, null, null, cbnumber);
				} else {
					result = authenticateAgain(authType, name, authData,
							cookie, scenario, challenge, codeStr);
				}
				if (result.getResultCode() == -1) { // 网络不通
					result = createResult(Integer.valueOf(ResultCode.RST_CB_AGREE.getCode()));
				} else {					
					EMERGENCY = false;		// 网络恢复，取消紧急策略
					BADTIME = 0L;
				}
				
			}
		} else {	// 紧急策略尚未开启
			if (authType == AUTHTYPE_CBREQ) {
				// 金库认证
				result = authenticate(authType, name, null, cookie,
						scenario, challenge, response, resource, check, null);
			} else if(authType == AUTHTYPE_LOCALCBPASSWORD){
				result = authenticate(authType, name, authData, null, 0,
						null, null, null, null, cbnumber);
			} else {
				result = authenticateAgain(authType, name, authData,
						cookie, scenario, challenge, codeStr);
			}
			if (result == null) {
				result = createResult(Integer.valueOf(ResultCode.RST_SYSTEM_ERROR.getCode())); // CBPortal前台返回null得改成这里返回错误码
			}
		}
		
		if (result.getResultCode() == -1) {	// 网络不通,则开启紧急策略
			result = createResult(Integer.valueOf(ResultCode.RST_CB_AGREE.getCode()));
			EMERGENCY = true;
			BADTIME = System.currentTimeMillis();
		}
		return result;
	}
	
	/**
	 * 功能:连接认证服务器进行认证
	 * @param authType 认证方式
	 * @param name 登录名
	 * @param authData 密码
	 * @param cookie 挑战码
	 * @param scenario 场景id
	 * @param challenge 挑战码
	 * @param response 口令卡
	 * @param resource 资源
	 * @param check 校验码
	 * @param codeStr 金库用户优先认证级别标识
	 * @return
	 */
	private CResult authenticate(int authType, String name,
			String authData, String cookie, int scenario, String challenge,
			String response, String resource, String check, String codeStr) {
		if(authData!=null&&!"".equals(authData)){
			try{
				authData = SlacctPasswordUtil.encrypt(authData);
			}
			catch(Exception e){
				LOGGER.error("password SlacctPasswordUtil.encrypt error : "+ e.getMessage());
			}
		}
		AuthClient authenClient = new AuthClient();
		Socket socket = null;
        CResult result = null;
        socket = getConnectMasterServer();
        if(socket == null ){
        	// 主机连接不上时，则维持之前的处理，连接slaver的server。
            socket = getConnectSlaveServer();
        }
        if (socket == null) {
            LOGGER.error("connect authenserver failed.");
            return createResult(-1);
        }
        try {
			if (authType == AUTHTYPE_NREQ) {
                result = authenClient.doAuth(socket, cookie, scenario, resource, name, authData, timeoutAC*1000);
            } else if (authType == AUTHTYPE_CBREQ || authType == AUTHTYPE_LOCALCBPASSWORD) {
                result = authenClient.doCBAuth(authType,socket, cookie, scenario, resource, name, authData, response, check, resource, timeoutAC*1000, codeStr);
            }
		} catch (Exception e) {
			LOGGER.error("authen failed,authenserver occured unknow error."+e.getMessage());
			result = createResult(99);
		}
		return result;
	}
	
	/**
	 * 功能:连接认证服务器进行再认证
	 * @param authType
	 * @param name
	 * @param authData
	 * @param cookie
	 * @param scenario
	 * @param challenge
	 * @param response
	 * @return
	 */
	private CResult authenticateAgain(int authType, String name,
			String authData, String cookie, int scenario, String challenge,
			String response) {
		if(authData!=null&&!"".equals(authData)){
			try{
				authData = SlacctPasswordUtil.encrypt(authData);
			}
			catch(Exception e){
				LOGGER.error("password SlacctPasswordUtil.encrypt error : "+ e.getMessage());
			}
		}
		AuthClient authenClient = new AuthClient();
		Socket socket = null;
		CResult result = null;
		socket = getConnectMasterServer();
		if (socket == null) {
			// 主机连接不上时，则维持之前的处理，连接slaver的server。
			socket = getConnectSlaveServer();
		}
		if (socket == null) {
			LOGGER.error("connect authenserver failed.");
			return createResult(-1);
		}
		try {
			if (authType == AUTHTYPE_NCHA) {
				result = authenClient.doAgainChallenge(socket, cookie,
						scenario, challenge, name, authData, response,
						timeoutAC*1000);
			} else {
				result = authenClient.doAgainCBAuth(authType, socket,
						cookie, scenario, challenge, name, authData,
						response, timeoutAC*1000);
			}
		} catch (Exception e) {
			LOGGER.error("authen failed,authenserver occured unknow error."
					+ e.getMessage());
			result = createResult(99);
		}
		return result;
	}
	
	private CResult createResult(int code) {
		CResult result = new CResult();
		result.setResultCode(code);
		result.setResultMsg(CResultCode.getCnRstMsg(String.valueOf(code)));	
		result.setResultType(3);
		return result;
	}
	
	/**
	 * 功能:返回挑战码发送次数
	 * @return
	 */
	public static int getCHATRYTIMES() {
		return CHATRYTIMES;
	}
	
	/**
	 * 功能:采用Socket连接，返回Socket
	 * @return
	 */
	private Socket getConnectMasterServer() {
		LOGGER.debug("集中认证...");
        ClientConfig cc = masterAC;
        Socket socket = null;
        if (cc != null) {
            // 只有连接异常时才计入尝试次数
            for (int j = 0; j < trytimesAC; ) {
                try {
                    LOGGER.debug("主服务器第" + (j+1) + "尝试....");
                    LOGGER.debug("master host:" + masterAC.getHost() + "port :" + masterAC.getPort());
                    // 构建参数到Socket
                    AuthClient masterClient = new AuthClient();
                    socket = masterClient.getSocket(new InetSocketAddress(masterAC.getHost(), Integer.parseInt(masterAC.getPort())),timeoutAC*1000);
                    if(socket.isConnected())
                    	return socket;
                } catch (IOException e) {
                    j++;
                }
            }
        }
        return socket;
    }
	
	private Socket getConnectSlaveServer() {
		LOGGER.debug("集中认证...");
        ClientConfig cc = slaverAC;
        Socket socket = null;
        if (cc != null) {
            // 只有连接异常时才计入尝试次数
            for (int j = 0; j < trytimesAC; ) {
                try {
                    LOGGER.debug("从服务器第" + (j + 1) + "尝试....");
                    LOGGER.debug("master host:" + slaverAC.getHost() + "port :" + slaverAC.getPort());
                    // 构建参数到Socket
                    AuthClient masterClient = new AuthClient();
                    socket = masterClient.getSocket(new InetSocketAddress(slaverAC.getHost(), Integer.parseInt(slaverAC.getPort())),timeoutAC*1000);
                    if(socket.isConnected())
                    	return socket;
                } catch (IOException e) {
                	j++;
                }
            }
        }
        return socket ;
	}
	
	/**
	 * 功能:采用单例模式，返回客户端Client
	 * @param path
	 * @return
	 */
	public static Client getInstance(String path){		
		if(instance == null){
			instance = new Client(path);
		}
		return instance;
	}
	
	private boolean initClient(String path) throws IOException {
        String configFile = path + "client.properties";
        BufferedInputStream bf = new BufferedInputStream((new FileInputStream(configFile)));
        Properties p = new Properties();
        try {
            p.load(bf);
        } finally {
            bf.close();
        }
        INTERVALOFRECON = Integer.valueOf(p.getProperty("client.authen.server.reloadtime").trim());
        masterAC.setHost((p.getProperty("client.authen.server.master.host").trim()));
        masterAC.setPort((p.getProperty("client.authen.server.master.port").trim()));
        slaverAC.setHost((p.getProperty("client.authen.server.slaver.host").trim()));
        slaverAC.setPort((p.getProperty("client.authen.server.slaver.port").trim()));
        timeoutAC = Integer.parseInt(p.getProperty("client.authen.server.connection.timeout").trim());
        trytimesAC = Integer.parseInt(p.getProperty("client.authen.server.connection.trytimes").trim());
        return true;
    }
	/**
	 * 设置挑战码发送次数
	 * @param times
	 */
	public static void setCHATRYTIMES(int times) {
		CHATRYTIMES = times;
	}
	
	/**
	 * 功能:金库审批
	 * @param name 用户名
	 * @param password 密码
	 * @param codeStr 标识重新认证的级别标识或本地紧急策略审批的金库次数
	 * @return
	 */
	public CResult approverCBAuth(String name, String password, String codeStr){
		return authenEmergency(AUTHTYPE_LOCALCBPASSWORD, name, password, null, 0, null, null,
				null, null, null, codeStr);
		
	}
	
	/**
	 * 功能:根据挑战码进行金库再认证
	 * @param name 用户名
	 * @param cookie 挑战码
	 * @param password 短信验证码
	 * @param scenario 场景id
	 * @param challenge 挑战码
	 * @param response 口令卡
	 * @return
	 */
	public CResult doAgainCBAuth(String name, String cookie, String password,
			int scenario, String challenge, String response) {
		return authenEmergency(AUTHTYPE_CBCHA, name, cookie, password,
				scenario, challenge, null, null, null, response,null);
	}

	/**
	 * 功能:根据挑战码进行再认证
	 * @param name 用户名
	 * @param cookie 挑战码
	 * @param password 短信验证码
	 * @param scenario 场景id
	 * @param challenge 挑战码
	 * @param response 口令卡
	 * @return
	 */
	public CResult doAgainChallenge(String name, String cookie,
			String password, int scenario, String challenge, String response) {
		return authenticateAgain(AUTHTYPE_NCHA, name, cookie, password,
				scenario, challenge, response);
		
	}
	
	/**
	 * 功能:本地配置信息根据挑战码进行金库再认证
	 * @param name 用户名
	 * @param response 口令卡
	 * @param cookie 挑战码
	 * @param scenario 场景id
	 * @param challenge 挑战码
	 * @param password 密码
	 * @return
	 */
	public CResult doAgainLocalCBAuth(String name, String response,
			String cookie, int scenario, String challenge, String password) {
		return authenEmergency(AUTHTYPE_LOCALCBCHA, name, response, cookie,
				scenario, challenge, null, null, null, password, null);
		
	}
	
	/**
	 * 功能:本地配置信息根据挑战码进行短信金库再认证
	 * @param name 用户名
	 * @param response 口令卡
	 * @param cookie 挑战码
	 * @param scenario 场景id
	 * @param challenge 挑战码
	 * @param password 密码
	 * @return
	 */
	public CResult doAgainLocalSmsCBAuth(String name, String response,
			String cookie, int scenario, String challenge, String password) {
		return authenEmergency(AUTHTYPE_SMSLOCALCBCHA, name, response, cookie,
				scenario, challenge, null, null, null, password, null);
		
	}
	
	/**
	 * 功能:根据挑战码进行短信金库再认证
	 * @param name 用户名
	 * @param cookie 挑战码
	 * @param password 短信验证码
	 * @param scenario 场景id
	 * @param challenge 挑战码
	 * @param response 口令卡
	 * @return
	 */
	public CResult doAgainSmsCBAuth(String name, String cookie, String password,
			int scenario, String challenge, String response) {
		return authenEmergency(AUTHTYPE_CBCHA, name, cookie, password,
				scenario, challenge, null, null, null, response, null);
		
	}
	
	/**
	 * 功能:做认证时也支持金库属性
	 * @param name 用户名
	 * @param password 密码
	 * @param cookie 挑战码
	 * @param scenario 场景id
	 * @param resource 资源列表
	 * @return
	 */
	public CResult doAuth(String name, String password, String cookie,
			int scenario, String resource) {
		return authenticate(AUTHTYPE_NREQ, name, password, cookie, scenario,
				null, null, resource, null, null);
	}
	
	/**
	 * 功能:在认证层面支持金库属性认证,策略需要在工作流中配置
	 * @param name 用户名
	 * @param cookie 挑战码
	 * @param scenario 场景id
	 * @param challenge 挑战码
	 * @param response 口令卡
	 * @param resource 资源列表
	 * @param check 校验码
	 * @return
	 */
	public CResult doCBAuth(String name, String cookie, int scenario,
			String challenge, String response, String resource, String check) {
		return authenEmergency(AUTHTYPE_CBREQ, name, null, cookie, scenario,
				challenge, response, resource, check, null, null);
		
	}
	
}
