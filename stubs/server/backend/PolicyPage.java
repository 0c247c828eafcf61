package backend;

import java.util.Map;

/** The privacy policy page the login screen opens (serverUrl + "/mbass/hnTarget/policy.html"). */
class PolicyPage {
	static void register(final BackEnd server) {
		server.page("/hnTarget/policy.html", "text/html; charset=utf-8", new BackEnd.Page() {
			@Override
			public String answer(Map<String, String> params) {
				return "<html><head><meta charset=\"utf-8\"><title>隐私政策</title></head><body><h3>海南经分用户隐私政策</h3><p>"
						+ server.data.root.get("policy").getAsString() + "</p></body></html>";
			}
		});
	}
}
