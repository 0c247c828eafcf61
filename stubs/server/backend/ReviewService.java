package backend;

import com.base.utils.model.RetMsg;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nl.bistore.bmmc.interfaces.IReviewService;
import com.nl.bistore.bmmc.pojo.ReviewInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * IReviewService of the back-end stand-in. Comments on articles and reports ("reviews"): each has
 * a number (blog_id), the article or report (rpt_id), its writer (oper_id), text and time. The
 * notice a comment carries goes to its publisher's messages.
 */
public class ReviewService implements IReviewService {
	private final Data data;

	ReviewService(Data data) {
		this.data = data;
	}

	@Override
	public RetMsg<ReviewInfo> itemQueryData(ReviewInfo p0) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int insertReviewData(ReviewInfo p0) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int deleteReview(ReviewInfo p0) {
		// a comment by its number (the blog_id the list gave)
		synchronized (data) {
			return data.list("reviews").remove(data.find("reviews", "blog_id", String.valueOf(p0.getRemark_id()))) ? 0 : -1;
		}
	}

	@Override
	public int deleteReviewData(ReviewInfo p0) {
		throw new UnsupportedOperationException();
	}

	@Override
	public RetMsg<ReviewInfo> queryApproveCnt(ReviewInfo p0) {
		return ReportReviews.approveCounts(data, p0);
	}

	@Override
	public RetMsg<ReviewInfo> queryReplyData(ReviewInfo p0) {
		throw new UnsupportedOperationException();
	}

	@Override
	public RetMsg<ReviewInfo> queryRptReviewData(ReviewInfo p0) {
		// the comments on one article or report, oldest first, each with its writer's name
		List<ReviewInfo> comments = new ArrayList<ReviewInfo>();
		synchronized (data) {
			for (JsonElement item : data.list("reviews")) {
				JsonObject row = item.getAsJsonObject();
				if (Data.text(row, "rpt_id").equals(p0.getRpt_id())) {
					ReviewInfo comment = new ReviewInfo();
					comment.setBlog_id(Data.text(row, "blog_id"));
					comment.setRpt_id(p0.getRpt_id());
					comment.setOper_id(Data.text(row, "oper_id"));
					JsonObject writer = data.find("colleagues", "operID", comment.getOper_id());
					comment.setCreate_oper(writer == null ? comment.getOper_id() : Data.text(writer, "operName"));
					comment.setBlog_content(Data.text(row, "blog_content"));
					comment.setCreate_time(Data.text(row, "create_time"));
					comments.add(comment);
				}
			}
		}
		ReviewInfo result = new ReviewInfo();
		result.setList(comments);
		RetMsg<ReviewInfo> msg = new RetMsg<ReviewInfo>();
		msg.setObj(result);
		return msg;
	}

	@Override
	public int insertRptReviewData(ReviewInfo p0) {
		if (p0.getRpt_id() == null || p0.getRpt_id().isEmpty() || p0.getOper_id() == null || p0.getOper_id().isEmpty()
				|| p0.getBlog_content() == null || p0.getBlog_content().trim().isEmpty()) {
			return -1;
		}
		synchronized (data) {
			int last = 0;
			for (JsonElement item : data.list("reviews")) {
				last = Math.max(last, Integer.parseInt(Data.text(item.getAsJsonObject(), "blog_id")));
			}
			JsonObject row = new JsonObject();
			row.addProperty("blog_id", String.valueOf(last + 1));
			row.addProperty("rpt_id", p0.getRpt_id());
			row.addProperty("oper_id", p0.getOper_id());
			row.addProperty("blog_content", p0.getBlog_content());
			row.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			data.add("reviews", row);
			MessageCenterService.send(data, p0.getMessageBean());
			return 0;
		}
	}

	@Override
	public int insertReplyData(ReviewInfo p0) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int deleteReplyData(ReviewInfo p0) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int approveCnt(ReviewInfo p0) {
		return ReportReviews.vote(data, p0, "approve");
	}

	@Override
	public int opposeCnt(ReviewInfo p0) {
		return ReportReviews.vote(data, p0, "oppose");
	}
}
