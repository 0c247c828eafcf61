package backend;

import com.base.utils.model.RetMsg;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nl.bistore.bmmc.interfaces.IDataQueryService;
import com.nl.bistore.bmmc.pojo.ComptitionKpiBean;
import com.nl.bistore.bmmc.pojo.DailyBean;
import com.nl.bistore.bmmc.pojo.DataBean;
import com.nl.bistore.bmmc.pojo.QueryBean;
import com.nl.bistore.bmmc.pojo.ReviewInfo;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * IDataQueryService of the back-end stand-in: report pages and their explanations ("reports", see
 * {@link Reports}), the labour-competition figures (the pages of report zt_14000) and the daily MMS
 * report pictures ("dailyMms").
 */
public class DataQueryService implements IDataQueryService {
	private final Data data;
	private final Reports reports;

	DataQueryService(Data data) {
		this.data = data;
		this.reports = new Reports(data);
	}

	@Override
	public RetMsg<DataBean> queryData(QueryBean p0) {
		RetMsg<DataBean> msg = new RetMsg<DataBean>();
		JsonObject report = reports.find(p0.getDimBean().getRptID());
		if (report == null) {
			msg.setCode(-1);
			msg.setMsg("报表不存在");
			return msg;
		}
		msg.setObj(reports.dataBean(report, p0.getDimBean()));
		return msg;
	}

	/** The explanations of the report's pages (the app picks the one of its page). */
	@Override
	public List<ReviewInfo> queryKouJingData(String p0, String p1) {
		List<ReviewInfo> items = new ArrayList<ReviewInfo>();
		JsonObject report = reports.find(p0);
		if (report == null) {
			return items;
		}
		for (int i = 0; i < Reports.pages(report).size(); i++) {
			JsonObject page = Reports.pages(report).get(i).getAsJsonObject();
			if (page.has("item_name")) {
				ReviewInfo item = new ReviewInfo();
				item.setRpt_id(p0);
				item.setPage_no(i + 1);
				item.setItem_id(Data.text(page, "item_id"));
				item.setItem_name(Data.text(page, "item_name"));
				item.setItem_desc(Data.text(page, "item_desc"));
				items.add(item);
			}
		}
		return items;
	}

	/**
	 * One figure per page of the competition report for the area and day (yyyy-MM-dd), in page
	 * order: the page's first series, as the page itself shows it.
	 */
	@Override
	public List<ComptitionKpiBean> queryKpiData(String p0, String p1) {
		List<ComptitionKpiBean> kpis = new ArrayList<ComptitionKpiBean>();
		JsonObject report = reports.find("zt_14000");
		String date = p1.replace("-", "");
		if (!Reports.available(report, date) || !report.getAsJsonObject("base").has(p0)) {
			return kpis;
		}
		for (int i = 0; i < Reports.pages(report).size(); i++) {
			JsonObject page = Reports.pages(report).get(i).getAsJsonObject();
			ComptitionKpiBean kpi = new ComptitionKpiBean();
			kpi.setRegion(p0);
			kpi.setStatDate(p1);
			kpi.setKpiCode(Data.text(page, "item_id"));
			kpi.setKpiName(Data.text(page, "title"));
			kpi.setDayValue(String.valueOf(Reports.value(report, p0, 0, date)));
			kpis.add(kpi);
		}
		return kpis;
	}

	/**
	 * The daily MMS pictures of a day (yyyyMMdd or yyyy-MM-dd; none given: the latest day), by
	 * type, in the data's order; the message is the day shown on the screen's date button.
	 */
	@Override
	public RetMsg<Map<String, List>> queryRibaoData(String p0, String p1) {
		JsonObject mms = data.root.getAsJsonObject("dailyMms");
		String date = p0 == null || p0.isEmpty() ? Reports.latest(false) : p0.replace("-", "");
		Map<String, List> byType = new LinkedHashMap<String, List>();
		if (Reports.available(mms, date)) {
			for (JsonElement item : mms.getAsJsonArray("types")) {
				JsonObject type = item.getAsJsonObject();
				List<DailyBean> pictures = new ArrayList<DailyBean>();
				for (JsonElement pic : type.getAsJsonArray("pics")) {
					DailyBean bean = new DailyBean();
					bean.setRpt_id(Data.text(pic.getAsJsonObject(), "pic_name"));
					bean.setRpt_name(Data.text(pic.getAsJsonObject(), "rpt_name"));
					bean.setPic_name(Data.text(pic.getAsJsonObject(), "pic_name"));
					bean.setRpt_time(date);
					bean.setRegion_id(p1);
					pictures.add(bean);
				}
				byType.put(Data.text(type, "name"), pictures);
			}
		}
		RetMsg<Map<String, List>> msg = new RetMsg<Map<String, List>>();
		msg.setObj(byType);
		msg.setMsg(date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6));
		return msg;
	}

	/** The picture as PNG bytes: a plain image in the picture's colour. */
	@Override
	public RetMsg<byte[]> queryRibaoPic(String p0, String p1, String p2) {
		RetMsg<byte[]> msg = new RetMsg<byte[]>();
		JsonObject mms = data.root.getAsJsonObject("dailyMms");
		for (JsonElement type : mms.getAsJsonArray("types")) {
			for (JsonElement pic : type.getAsJsonObject().getAsJsonArray("pics")) {
				if (Data.text(pic.getAsJsonObject(), "pic_name").equals(p2) && Reports.available(mms, p0)) {
					msg.setObj(png(Color.decode(Data.text(pic.getAsJsonObject(), "color"))));
					return msg;
				}
			}
		}
		msg.setCode(-1);
		msg.setMsg("图片不存在");
		return msg;
	}

	static byte[] png(Color color) {
		BufferedImage image = new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, 32, 24);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}
}
