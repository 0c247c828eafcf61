package backend;

import com.base.utils.model.RetMsg;
import com.nl.bistore.bmmc.interfaces.IReviewService;
import com.nl.bistore.bmmc.pojo.ReviewInfo;

/** IReviewService of the back-end stand-in. */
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
		throw new UnsupportedOperationException();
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
		return ReportReviews.reviews(data, p0);
	}

	@Override
	public int insertRptReviewData(ReviewInfo p0) {
		throw new UnsupportedOperationException();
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
