package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.nl.bmmc.activity.ChartActivity;
import com.nl.bmmc.activity.LoginingActivity;
import com.nl.bmmc.activity.competition.CompetitionActivity;
import com.nl.bmmc.util.AppInitializer;
import com.nl.bmmc.util.AppState;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The sign-in the report screens start from: after the 4A sign-in, LoginActivity hands the chosen
 * operator to LoginingActivity, whose fetch from the stand-in leaves the profile, categories, roles,
 * region tree ("KPI_AREA") and report menu (AppConstants.mainFunList). The report screens' static
 * caches start empty, as in a new process.
 */
public final class ReportMenu {
	private ReportMenu() {
	}

	public static String yesterday(String format) {
		return before(Calendar.DATE, format);
	}

	public static String lastMonth(String format) {
		return before(Calendar.MONTH, format);
	}

	private static String before(int field, String format) {
		Calendar day = Calendar.getInstance();
		day.add(field, -1);
		return new SimpleDateFormat(format).format(day.getTime());
	}

	/** The report screens' static caches, empty in a new process. */
	public static void newProcess() {
		ReflectionHelpers.setStaticField(ChartActivity.class, "dimMap", null);
		ReflectionHelpers.setStaticField(ChartActivity.class, "dataStore", null);
		ReflectionHelpers.setStaticField(CompetitionActivity.class, "kpiAreaCache", null);
		ReflectionHelpers.setStaticField(CompetitionActivity.class, "kpiAreaStore", null);
	}

	/** 张三 (zs001, province level, no admin role). */
	public static void signIn() throws Exception {
		signIn("zs001", "zhangsan");
	}

	/** The operator as LoginActivity.startLoginingActivity hands it on; waits for the fetch to finish. */
	public static void signIn(String operId, String account4A) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		newProcess();
		new AppInitializer(Robolectric.buildActivity(Activity.class).create().get()).setLoginInfo(null);
		AppState.loginRequest.getOperatorInfo().setOperID(operId);
		AppState.currentInfo.getOperatorInfo().setOperID(operId);
		Intent intent = new Intent(app, LoginingActivity.class).putExtra("isAuto", true)
				.putExtra("userSessionId", "session-" + account4A).putExtra("userName4A", account4A);
		LoginingActivity logining = Robolectric.buildActivity(LoginingActivity.class, intent).setup().get();
		Ui.waitFor(() -> shadowOf(logining).peekNextStartedActivity() != null);
		// the gesture screen it opens next is not followed here
		shadowOf(logining).getNextStartedActivity();
	}
}
