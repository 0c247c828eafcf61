package backend;

import com.base.utils.model.RetMsg;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nl.bistore.bmmc.interfaces.ICollegeWelcomeService;
import com.nl.bistore.bmmc.pojo.CollegePlanBean;
import com.nl.bistore.bmmc.pojo.CompeteInfoBean;
import com.nl.bistore.bmmc.pojo.FileInfoBean;
import com.nl.bistore.bmmc.pojo.TerminalSellBean;
import com.nl.bistore.bmmc.pojo.WelcomeNewInfoBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * ICollegeWelcomeService of the back-end stand-in, for the campus-welcome module: school plans
 * ("collegePlans"), competitor items ("competeInfos") and welcome highlights ("welcomeInfos") with
 * their uploaded pictures ("infoFiles", posted to HttpXiaoYuanServlet and served under /upload/),
 * the serial numbers ("sequences") and the terminal sales ("terminalSales"). Region HNAC is the
 * whole province: it takes every region's rows.
 */
public class CollegeWelcomeService implements ICollegeWelcomeService {
	private static final Gson GSON = new Gson();
	private final BackEnd server;
	private final Data data;

	CollegeWelcomeService(BackEnd server) {
		this.server = server;
		this.data = server.data;
		server.files("/servlet/HttpXiaoYuanServlet", "/upload/", new BackEnd.FileStore() {
			@Override
			public String put(String name, String filename, byte[] content) {
				return upload(name, filename, content);
			}

			@Override
			public byte[] get(String path) {
				JsonObject file = data.find("infoFiles", "file_path", path);
				return file == null ? null : Base64.getDecoder().decode(Data.text(file, "content"));
			}
		});
	}

	private static boolean inRegion(JsonObject item, String region) {
		return "HNAC".equals(region) || String.valueOf(region).equals(Data.text(item, "region_id"));
	}

	/**
	 * One part per picture: the field name is the item's info id, the file name "name,region,operId".
	 * The picture is kept with the item and served at its file_path.
	 */
	private String upload(String infoId, String filename, byte[] content) {
		if (data.find("competeInfos", "info_id", infoId) == null && data.find("welcomeInfos", "info_id", infoId) == null) {
			return "-1";
		}
		String[] parts = filename.split(",");
		JsonObject file = new JsonObject();
		synchronized (data) {
			String fileId = String.valueOf(data.list("infoFiles").size() + 1);
			file.addProperty("file_id", fileId);
			file.addProperty("info_id", infoId);
			file.addProperty("file_name", parts[0]);
			file.addProperty("region_id", parts.length > 1 ? parts[1] : null);
			file.addProperty("create_oper", parts.length > 2 ? parts[2] : null);
			file.addProperty("file_size", String.valueOf(content.length));
			file.addProperty("file_path", "/upload/" + infoId + "/" + fileId + "_" + parts[0]);
			file.addProperty("content", Base64.getEncoder().encodeToString(content));
			data.add("infoFiles", file);
		}
		return "0";
	}

	/** The item's pictures, their paths as URLs on this server. */
	private List<FileInfoBean> files(String infoId) {
		List<FileInfoBean> files = new ArrayList<FileInfoBean>();
		synchronized (data) {
			for (JsonElement item : data.list("infoFiles")) {
				JsonObject file = item.getAsJsonObject();
				if (infoId.equals(Data.text(file, "info_id"))) {
					FileInfoBean bean = new FileInfoBean();
					bean.setFile_id(Data.text(file, "file_id"));
					bean.setInfo_id(infoId);
					bean.setFile_name(Data.text(file, "file_name"));
					bean.setFile_path("http://" + server.address() + server.appPath() + Data.text(file, "file_path"));
					files.add(bean);
				}
			}
		}
		return files;
	}

	/** Page currentpage (from 1) of the region's items of list {@code name}, newest first. */
	private List<JsonObject> page(String name, String region, int currentpage, int pagesize, int[] total) {
		List<JsonObject> all = new ArrayList<JsonObject>();
		synchronized (data) {
			for (JsonElement item : data.list(name)) {
				if (inRegion(item.getAsJsonObject(), region)) {
					all.add(0, item.getAsJsonObject());
				}
			}
		}
		total[0] = all.size();
		int from = Math.max((currentpage - 1) * pagesize, 0);
		return all.subList(Math.min(from, all.size()), Math.min(from + pagesize, all.size()));
	}

	private String remove(String name, String infoId) {
		synchronized (data) {
			for (Iterator<JsonElement> it = data.list(name).iterator(); it.hasNext(); ) {
				if (String.valueOf(infoId).equals(Data.text(it.next().getAsJsonObject(), "info_id"))) {
					it.remove();
					for (Iterator<JsonElement> files = data.list("infoFiles").iterator(); files.hasNext(); ) {
						if (infoId.equals(Data.text(files.next().getAsJsonObject(), "info_id"))) {
							files.remove();
						}
					}
					return "0";
				}
			}
		}
		return "-1";
	}

	/** The region's plans; with a school name, those whose name holds it. */
	@Override
	public RetMsg<CollegePlanBean> queryCollegePlanInfo(CollegePlanBean query) {
		List<CollegePlanBean> plans = new ArrayList<CollegePlanBean>();
		synchronized (data) {
			for (JsonElement item : data.list("collegePlans")) {
				CollegePlanBean plan = GSON.fromJson(item, CollegePlanBean.class);
				if (inRegion(item.getAsJsonObject(), query.getRegion_id())
						&& (query.getSchool_name() == null || plan.getSchool_name().contains(query.getSchool_name()))) {
					plans.add(plan);
				}
			}
		}
		CollegePlanBean result = new CollegePlanBean();
		result.setList(plans);
		RetMsg<CollegePlanBean> msg = new RetMsg<CollegePlanBean>();
		msg.setObj(result);
		return msg;
	}

	@Override
	public RetMsg<FileInfoBean> queryFileInfo(FileInfoBean query) {
		FileInfoBean result = new FileInfoBean();
		result.setInfo_id(query.getInfo_id());
		result.setFileList(files(query.getInfo_id()));
		RetMsg<FileInfoBean> msg = new RetMsg<FileInfoBean>();
		msg.setObj(result);
		return msg;
	}

	@Override
	public RetMsg<FileInfoBean> addFileInfo(FileInfoBean p0) {
		throw new UnsupportedOperationException();
	}

	@Override
	public RetMsg<CompeteInfoBean> queryCompetInfo(CompeteInfoBean query) {
		int[] total = new int[1];
		List<CompeteInfoBean> rows = new ArrayList<CompeteInfoBean>();
		for (JsonObject item : page("competeInfos", query.getRegion_id(), query.getCurrentpage(), query.getPagesize(), total)) {
			CompeteInfoBean row = GSON.fromJson(item, CompeteInfoBean.class);
			row.setFileList(files(row.getInfo_id()));
			rows.add(row);
		}
		CompeteInfoBean result = new CompeteInfoBean();
		result.setList(rows);
		result.setTotalNum(total[0]);
		RetMsg<CompeteInfoBean> msg = new RetMsg<CompeteInfoBean>();
		msg.setObj(result);
		return msg;
	}

	@Override
	public RetMsg<CompeteInfoBean> addCompetInfo(CompeteInfoBean info) {
		data.add("competeInfos", GSON.toJsonTree(info).getAsJsonObject());
		RetMsg<CompeteInfoBean> msg = new RetMsg<CompeteInfoBean>();
		msg.setObj(info);
		return msg;
	}

	/** "0" once removed with its pictures; "-1" for an unknown id. */
	@Override
	public String deleteCompetInfo(String infoId) {
		return remove("competeInfos", infoId);
	}

	@Override
	public RetMsg<WelcomeNewInfoBean> queryMarketSportInfo(WelcomeNewInfoBean p0) {
		throw new UnsupportedOperationException();
	}

	@Override
	public RetMsg<WelcomeNewInfoBean> addMarketSportInfo(WelcomeNewInfoBean p0) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String deleteMarketSportInfo(String p0) {
		throw new UnsupportedOperationException();
	}

	@Override
	public RetMsg<WelcomeNewInfoBean> queryWelNewInfo(WelcomeNewInfoBean query) {
		int[] total = new int[1];
		List<WelcomeNewInfoBean> rows = new ArrayList<WelcomeNewInfoBean>();
		for (JsonObject item : page("welcomeInfos", query.getRegion_id(), query.getCurrentpage(), query.getPagesize(), total)) {
			WelcomeNewInfoBean row = GSON.fromJson(item, WelcomeNewInfoBean.class);
			row.setFileList(files(row.getInfo_id()));
			rows.add(row);
		}
		WelcomeNewInfoBean result = new WelcomeNewInfoBean();
		result.setList(rows);
		result.setTotalNum(total[0]);
		RetMsg<WelcomeNewInfoBean> msg = new RetMsg<WelcomeNewInfoBean>();
		msg.setObj(result);
		return msg;
	}

	/** The app sends no time with a highlight: it is stamped with the day it is stored. */
	@Override
	public RetMsg<WelcomeNewInfoBean> addWelNewInfo(WelcomeNewInfoBean info) {
		if (info.getCreate_time() == null) {
			info.setCreate_time(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		}
		data.add("welcomeInfos", GSON.toJsonTree(info).getAsJsonObject());
		RetMsg<WelcomeNewInfoBean> msg = new RetMsg<WelcomeNewInfoBean>();
		msg.setObj(info);
		return msg;
	}

	@Override
	public String deleteWelNewInfo(String infoId) {
		return remove("welcomeInfos", infoId);
	}

	/** Every region's reported days (HNAC: the whole province). */
	@Override
	public RetMsg<TerminalSellBean> queryBetweenTimeTerminalInfo(TerminalSellBean query) {
		List<TerminalSellBean> rows = new ArrayList<TerminalSellBean>();
		synchronized (data) {
			for (JsonElement item : data.list("terminalSales")) {
				if (inRegion(item.getAsJsonObject(), query.getRegion_id())) {
					rows.add(GSON.fromJson(item, TerminalSellBean.class));
				}
			}
		}
		TerminalSellBean result = new TerminalSellBean();
		result.setList(rows);
		RetMsg<TerminalSellBean> msg = new RetMsg<TerminalSellBean>();
		msg.setObj(result);
		return msg;
	}

	private JsonObject sale(TerminalSellBean sale) {
		synchronized (data) {
			for (JsonElement item : data.list("terminalSales")) {
				JsonObject row = item.getAsJsonObject();
				if (String.valueOf(sale.getRegion_id()).equals(Data.text(row, "region_id"))
						&& String.valueOf(sale.getData_time()).equals(Data.text(row, "data_time"))) {
					return row;
				}
			}
		}
		return null;
	}

	/** "0": the region has not reported that day; "1": it has. */
	@Override
	public String isExitTerminalInfo(TerminalSellBean query) {
		return sale(query) == null ? "0" : "1";
	}

	@Override
	public RetMsg<TerminalSellBean> updateTerminalInfo(TerminalSellBean sale) {
		RetMsg<TerminalSellBean> msg = new RetMsg<TerminalSellBean>();
		synchronized (data) {
			JsonObject row = sale(sale);
			if (row == null) {
				msg.setCode(-1);
				msg.setMsg("该日数据不存在");
				return msg;
			}
			sale.setSell_id(Data.text(row, "sell_id"));
			JsonArray sales = data.list("terminalSales");
			for (int i = 0; i < sales.size(); i++) {
				if (sales.get(i) == row) {
					sales.set(i, GSON.toJsonTree(sale));
				}
			}
		}
		msg.setObj(sale);
		return msg;
	}

	@Override
	public RetMsg<TerminalSellBean> addTerminalInfo(TerminalSellBean sale) {
		synchronized (data) {
			sale.setSell_id(String.valueOf(data.list("terminalSales").size() + 1));
			data.add("terminalSales", GSON.toJsonTree(sale).getAsJsonObject());
		}
		RetMsg<TerminalSellBean> msg = new RetMsg<TerminalSellBean>();
		msg.setObj(sale);
		return msg;
	}

	/** The next number of the named sequence; "" for a sequence that does not exist. */
	@Override
	public String getSrl(String sequence) {
		synchronized (data) {
			JsonObject sequences = data.root.getAsJsonObject("sequences");
			if (!sequences.has(sequence)) {
				return "";
			}
			long next = sequences.get(sequence).getAsLong() + 1;
			sequences.addProperty(sequence, next);
			return String.valueOf(next);
		}
	}
}
