package backend;

import com.base.utils.model.RetMsg;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nl.bistore.bmmc.pojo.ReviewInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The report votes ("rptApprovals") of the back-end stand-in, as IReviewService answers them.
 */
class ReportReviews {
	private static final Gson GSON = new Gson();

	private ReportReviews() {
	}

	/** One row holding the report's approve and oppose counts. */
	static RetMsg<ReviewInfo> approveCounts(Data data, ReviewInfo query) {
		ReviewInfo counts = new ReviewInfo();
		counts.setRpt_id(query.getRpt_id());
		for (JsonElement item : data.list("rptApprovals")) {
			JsonObject vote = item.getAsJsonObject();
			if (query.getRpt_id().equals(Data.text(vote, "rpt_id"))) {
				if ("approve".equals(Data.text(vote, "kind"))) {
					counts.setApprove_cnt(counts.getApprove_cnt() + 1);
				} else {
					counts.setOppose_cnt(counts.getOppose_cnt() + 1);
				}
			}
		}
		return listOf(Collections.singletonList(counts));
	}

	/** Records a vote on a report; 0 when stored, -1 without a report that has figures. */
	static int vote(Data data, ReviewInfo vote, String kind) {
		if (vote.getRpt_id() == null || data.find("reports", "rpt_id", vote.getRpt_id()) == null) {
			return -1;
		}
		JsonObject row = new JsonObject();
		row.addProperty("rpt_id", vote.getRpt_id());
		row.addProperty("oper_id", vote.getOper_id());
		row.addProperty("kind", kind);
		data.add("rptApprovals", row);
		return 0;
	}

	private static RetMsg<ReviewInfo> listOf(List<ReviewInfo> rows) {
		ReviewInfo result = new ReviewInfo();
		result.setList(rows);
		RetMsg<ReviewInfo> msg = new RetMsg<ReviewInfo>();
		msg.setObj(result);
		return msg;
	}
}
