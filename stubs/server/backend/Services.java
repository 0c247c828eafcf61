package backend;

import com.nl.bistore.bmmc.interfaces.IDeskTopService;
import com.nl.bistore.bmmc.interfaces.ILogService;
import com.nl.bistore.bmmc.interfaces.ILoginService;
import com.nl.bistore.bmmc.interfaces.IUpdateApkService;

/**
 * Joins the stand-in's service implementations and pages to the server: only what the app calls.
 */
class Services {
	static void register(BackEnd server) {
		server.service(ILoginService.class, new LoginService(server.data));
		server.service(ILogService.class, new LogService(server.data));
		server.service(IDeskTopService.class, new DeskTopService(server.data));
		server.service(IUpdateApkService.class, new UpdateApkService(server));
		OperatorPages.register(server);
		PolicyPage.register(server);
	}
}
