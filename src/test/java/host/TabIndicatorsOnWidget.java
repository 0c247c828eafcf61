package host;

import android.view.View;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

/**
 * Robolectric's TabHost shadow puts a tab's indicator view on the TabHost itself; a device's
 * TabHost puts it on the TabWidget, where MainFragmentActivity styles it (getTabWidget().getChildAt(i))
 * and where a tap on it selects the tab. This shadow (robolectric.properties) moves it there.
 */
@Implements(TabHost.class)
public class TabIndicatorsOnWidget extends ShadowTabHost {
	@RealObject
	private TabHost tabHost;

	@Implementation
	@Override
	protected void addTab(TabHost.TabSpec spec) {
		super.addTab(spec);
		View indicator = ((ShadowTabSpec) Shadow.extract(spec)).getIndicatorAsView();
		if (indicator != null) {
			tabHost.removeView(indicator);
			getTabWidget().addView(indicator);
		}
	}
}
