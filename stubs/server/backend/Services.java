package backend;

import com.nl.bistore.bmmc.interfaces.IAlarmService;
import com.nl.bistore.bmmc.interfaces.IAppMarketService;
import com.nl.bistore.bmmc.interfaces.ICollegeWelcomeService;
import com.nl.bistore.bmmc.interfaces.IDataQueryService;
import com.nl.bistore.bmmc.interfaces.IDeskTopService;
import com.nl.bistore.bmmc.interfaces.IHotService;
import com.nl.bistore.bmmc.interfaces.IInteractService;
import com.nl.bistore.bmmc.interfaces.ILogService;
import com.nl.bistore.bmmc.interfaces.ILoginService;
import com.nl.bistore.bmmc.interfaces.IMessageCenterService;
import com.nl.bistore.bmmc.interfaces.INoticeService;
import com.nl.bistore.bmmc.interfaces.IReviewService;
import com.nl.bistore.bmmc.interfaces.IUpdateApkService;

/**
 * Joins the stand-in's service implementations and pages to the server: only what the app calls.
 */
class Services {
	static void register(BackEnd server) {
		server.service(ILoginService.class, new LoginService(server.data));
		server.service(ILogService.class, new LogService(server.data));
		server.service(IDeskTopService.class, new DeskTopService(server));
		server.service(IUpdateApkService.class, new UpdateApkService(server));
		OperatorPages.register(server);
		server.page("/portal/notice.do", "application/json;charset=utf-8", new NoticePage(server.data));
		server.page("/page5/kuaixun.do", "text/html;charset=utf-8", new KuaiXunPage(server));
		server.service(IHotService.class, new HotService(server));
		server.page(server.setting("url_queryKpiList"), "application/json;charset=utf-8", new KpiListPage(server.data));
		server.page("/hnTarget/target_detail.jsp", "text/html;charset=utf-8", new TargetDetailPage(server.data));
		server.page("/hnTarget/policy.html", "text/html;charset=utf-8", new PolicyPage(server.data));
		server.service(IDataQueryService.class, new DataQueryService(server.data));
		server.service(IAlarmService.class, new AlarmService(server.data));
		server.service(IReviewService.class, new ReviewService(server.data));
		server.service(IInteractService.class, new InteractService(server));
		server.service(IMessageCenterService.class, new MessageCenterService(server));
		server.service(INoticeService.class, new NoticeService(server.data));
		server.service(ICollegeWelcomeService.class, new CollegeWelcomeService(server));
		server.service(IAppMarketService.class, new AppMarketService(server.data));
		server.rawPage("/spxml", "text/xml;charset=utf-8", new SpXmlPage(server.data));
		server.rawPage("/files/", "application/octet-stream", new FilesPage(server.data));
		HeadPages.register(server);
		Pictures.register(server);
		server.rawContext(server.cellLocatePath(), "application/json;charset=utf-8", new CellLocatePage(server.data));
		ReportPages.register(server);
		server.endpoint(WorkDeskServlet.PATH, new WorkDeskServlet(server));
		server.page("/marketorder.do", "application/json;charset=utf-8", new MarketOrderPage(server.data));
		WebPages.register(server);
		server.rawPage("/apk/", "application/vnd.android.package-archive", new ApkPage(server.data));
	}
}
