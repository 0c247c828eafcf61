package backend;

import com.base.utils.model.RetMsg;
import com.nl.bistore.bmmc.interfaces.ICollegeWelcomeService;
import com.nl.bistore.bmmc.pojo.CollegePlanBean;
import com.nl.bistore.bmmc.pojo.CompeteInfoBean;
import com.nl.bistore.bmmc.pojo.FileInfoBean;
import com.nl.bistore.bmmc.pojo.TerminalSellBean;
import com.nl.bistore.bmmc.pojo.WelcomeNewInfoBean;

/** ICollegeWelcomeService of the back-end stand-in. */
public class CollegeWelcomeService implements ICollegeWelcomeService {
	private final Data data;

	CollegeWelcomeService(Data data) {
		this.data = data;
	}

	@Override
	public RetMsg<CollegePlanBean> queryCollegePlanInfo(CollegePlanBean p0) {
		throw new UnsupportedOperationException();
	}

	@Override
	public RetMsg<FileInfoBean> queryFileInfo(FileInfoBean p0) {
		throw new UnsupportedOperationException();
	}

	@Override
	public RetMsg<FileInfoBean> addFileInfo(FileInfoBean p0) {
		throw new UnsupportedOperationException();
	}

	@Override
	public RetMsg<CompeteInfoBean> queryCompetInfo(CompeteInfoBean p0) {
		throw new UnsupportedOperationException();
	}

	@Override
	public RetMsg<CompeteInfoBean> addCompetInfo(CompeteInfoBean p0) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String deleteCompetInfo(String p0) {
		throw new UnsupportedOperationException();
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
	public RetMsg<WelcomeNewInfoBean> queryWelNewInfo(WelcomeNewInfoBean p0) {
		throw new UnsupportedOperationException();
	}

	@Override
	public RetMsg<WelcomeNewInfoBean> addWelNewInfo(WelcomeNewInfoBean p0) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String deleteWelNewInfo(String p0) {
		throw new UnsupportedOperationException();
	}

	@Override
	public RetMsg<TerminalSellBean> queryBetweenTimeTerminalInfo(TerminalSellBean p0) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String isExitTerminalInfo(TerminalSellBean p0) {
		throw new UnsupportedOperationException();
	}

	@Override
	public RetMsg<TerminalSellBean> updateTerminalInfo(TerminalSellBean p0) {
		throw new UnsupportedOperationException();
	}

	@Override
	public RetMsg<TerminalSellBean> addTerminalInfo(TerminalSellBean p0) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getSrl(String p0) {
		throw new UnsupportedOperationException();
	}
}
