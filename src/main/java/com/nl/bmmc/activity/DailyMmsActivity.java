/*
 * Shows one region's daily report images for a chosen date, with one tab per category the data
 * service returns and a looping pager of that category's images. onCreate reads the region and
 * date from the intent and starts DayDataTask. Its listener rebuilds the tabs, empties the image
 * cache and shows the first category; selectDay does the same for any later tab. Each image comes
 * from the static memory cache, then from a PNG on storage, or else the placeholder is shown while
 * a BitmapLoadTask fetches, saves and swaps it in. Swiping past the pager's first or last page
 * moves to the neighbouring tab.
 */
package com.nl.bmmc.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.base.utils.http.HttpClassFactory;
import com.base.utils.model.RetMsg;
import com.nl.bistore.bmmc.interfaces.IDataQueryService;
import com.nl.bistore.bmmc.pojo.DailyBean;
import com.nl.bmmc.activity.base.BaseActivity;
import com.nl.bmmc.adapter.PageIndicatorView;
import com.nl.bmmc.adapter.RiBaoCaiXinAdapter;
import com.nl.bmmc.core.FileCache;
import com.nl.bmmc.util.e.BaseTask;
import com.nl.bmmc.util.e.TaskListener;
import com.nl.bmmc.util.e.TaskListenerAdapter;
import com.nl.bmmc.util.e.TaskParams;
import com.nl.bmmc.util.e.TaskResult;
import com.nl.bmmc.wheeltime.DateFormatUtils;
import com.nl.bmmc.wheeltime.TimeWheelHelper;
import com.nl.bmmc.wheeltime.WheelDatePicker;
import com.xdl.bmmc.hn.activity.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DailyMmsActivity extends BaseActivity {

	private ViewPager viewPager;// 页卡内容
	/**
	 * Keyed by tab position as a decimal string ("0", "1", ...). Download callbacks compare the
	 * stored list by identity with the list they captured, so results for a list that has since
	 * been rebuilt are ignored.
	 */
	private Map<String,ArrayList<Bitmap>> bitmapsByIndex = new HashMap<String,ArrayList<Bitmap>>();
	/**
	 * The list the current adapter was built from; it is the same instance stored in
	 * bitmapsByIndex, so a callback edits it in place and then calls notifyDataSetChanged.
	 */
	private ArrayList<Bitmap> dayBitmaps;
	private HorizontalScrollView topScrollView;// 水平滚动条
	/**
	 * Placeholder decoded in initViews, shown for any image that is neither in memory nor on disk
	 * yet.
	 */
	private Bitmap mr;
	private static IDataQueryService dataService = (IDataQueryService) HttpClassFactory.getInstance()
			.getServiceClass(IDataQueryService.class);
	/**
	 * Static, so decoded images outlive this activity and are shared by every instance. Entries
	 * are dropped when a new day's data arrives.
	 */
	private static HashMap<String, Bitmap> bitmapCache = new HashMap<String,Bitmap>();
	/**
	 * Written by DayDataTask on its background thread and read by dataCallback once the task has
	 * finished.
	 */
	private RetMsg<Map<String, List>> dataResult = null;
	/**
	 * Category label to list of DailyBean; each key becomes a tab's text and its tag.
	 */
	private Map<String, List> dataByType = null;
	private String regionId = "";
	private String cityName = "";
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private RadioGroup rg;// 分类菜单
	private List<RadioButton> radioButtons = new ArrayList<RadioButton>();
	private PageIndicatorView pageIndicator;
	private Button timeButton;
	private WheelDatePicker wheelPicker;
	/**
	 * Position of the current tab within radioButtons. The radio group also holds divider images,
	 * so this is not an index into rg's children.
	 */
	private int selectedIndex=0;
	/**
	 * Date from the intent, sent unchanged as the first query's date; dates picked later are sent
	 * as yyyyMMdd.
	 */
	private String nowTime="";
	/**
	 * Measured width plus one extra textSize as margin. For example, text measuring 44 at size 22
	 * gives 66.
	 */
	private int measureTextWidth(float textSize, String text) {
		Paint paint = new Paint();
		paint.setTextSize(textSize);
		return (int) (paint.measureText(text) + textSize);
	}
	// Looks up the report image in memory, then on disk; falls back to the default image only if useDefault is set
	private Bitmap createBitmapPng(DailyBean dl, boolean useDefault) {
		String ribaoTime = dl.getRpt_time();
		String stationId = "2000250";
		String picName = dl.getPic_name();
		// The same key is built in saveBitmapToFile and selectDay, and it also names the
		// "<key>.png" file on storage, so all of these must agree.
		String keyName = ribaoTime + "_" + stationId + "_" + picName;
		Bitmap bitmap;
		// Background tasks write this map too, so every access locks on it.
		synchronized (bitmapCache) {
			bitmap = (Bitmap) bitmapCache.get(keyName);
		}
		if (bitmap == null) {
			File imgFile = FileCache.getStorageFile(keyName + ".png");
			if (imgFile.exists()) {
				bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
				synchronized (bitmapCache) {
					bitmapCache.put(keyName, bitmap);
				}
			} else if (useDefault) {
				// With useDefault false, null is returned instead, which is how callers tell that
				// a download is needed.
				bitmap = mr;
			}
		}
		return bitmap;
	}
	/**
	 * Stores the query result in dataResult instead of returning it. Any exception becomes FAILED,
	 * which the listener reports with a failure toast.
	 */
	private class DayDataTask extends BaseTask {
		private String loadMessage = "数据加载中...";

		@Override
		protected TaskResult runInBackground(TaskParams... pramas) {
			TaskParams param = pramas[0];
			try {
				String date = param.getString("date");
				dataResult = dataService.queryRibaoData(date, regionId);

			} catch (Exception ex) {
				return TaskResult.FAILED;
			}
			return TaskResult.OK;
		}
	}
	
	/**
	 * Fetches the image for the bean given to the constructor, saves it and hands it to the
	 * callback on the UI thread.
	 */
	public class BitmapLoadTask extends AsyncTask<DailyBean, Object, Bitmap> {
		  private DailyBean bean;
		  private BitmapLoadCallback listener;
		  HashMap<String,Bitmap> cache;

		  public BitmapLoadTask(DailyBean bean, BitmapLoadCallback listener,HashMap<String,Bitmap> cache) {
		    this.bean = bean;
		    this.listener = listener;
		    this.cache = cache;
		  }

		  @Override
		  protected Bitmap doInBackground(DailyBean... params) {
		    return loadBitmap(params);
		  }

		

		/**
		 * Yields null on an exception, a null response or a non-zero code. Otherwise it decodes
		 * the byte array in getObj and, if that gives a bitmap, saves and caches it before
		 * returning it.
		 */
		private Bitmap loadBitmap(DailyBean... params) {
			Bitmap mapP = null;
			RetMsg msg = null;
			try {
				msg = dataService.queryRibaoPic(bean.getRpt_time(), "2000250", bean.getPic_name());
			} catch (Exception e) {
				return mapP;
			}
			if (msg == null || msg.getCode() != 0) {
				return null;
			}
			byte[] bb = (byte[]) msg.getObj();
			mapP = decodeBitmap(bb);
			if (mapP != null) {
				this.saveBitmapToFile(mapP);
			}
			return mapP;
		}
		
/**
 * The bitmap goes into the shared cache only after compress completes without an exception. On an
 * exception it returns early, but the finally block still flushes and closes the stream.
 */
private void saveBitmapToFile(Bitmap map){
	
	String ribaoTime = this.bean.getRpt_time();
	String stationId = "2000250";
	String picName = this.bean.getPic_name();
	String keyName = ribaoTime + "_" + stationId + "_" + picName;
	File imgFile = FileCache.getStorageFile(keyName + ".png");
	FileOutputStream out = null;
	try {
		// createNewFile just returns false when the file already exists; FileOutputStream then
		// overwrites it.
		imgFile.createNewFile();
		out = new FileOutputStream(imgFile);
		map.compress(Bitmap.CompressFormat.PNG, 100, out);
		synchronized (cache) {
			cache.put(keyName, map);
		}
	} catch (Exception e) {
		Log.e("e3","加载图片");
		return;
	}finally{
		if(out!=null){
			try {
				out.flush();
			} catch (IOException e1) {
				
				Log.e("e4","加载图片");
			}
			try {
				out.close();
			} catch (IOException e) {
				
				Log.e("e5","加载图片");
			}
		}
	}

}
		
		
		  /**
		   * Runs on the UI thread, so the callback may touch views directly.
		   */
		  @Override
		  protected void onPostExecute(Bitmap result) {
		    deliverBitmap(result);

		  }

		  protected void deliverBitmap(Bitmap bitmap) {
		    if (listener != null) {
		      listener.onBitmapLoaded(bitmap, bean);
		    }
		  }

		
		}

		public interface BitmapLoadCallback {
		  public void onBitmapLoaded(Bitmap bitmap, DailyBean bean);
		}
	/**
	 * An empty array means there is no image: a toast is shown and null returned. BitmapFactory
	 * also returns null for bytes it cannot decode.
	 */
	private Bitmap decodeBitmap(byte[] bb) {
		if (bb.length != 0) {
			return BitmapFactory.decodeByteArray(bb, 0, bb.length);
		} else {
			showToastAndDismiss("当前地市当天无日报数据，请更改条件查看！");
		}
		return null;
	}
	/**
	 * Rebuilds the pager for the tab whose tag is a category key. The first pass fills one entry
	 * per bean from memory, disk or the placeholder, so positions match the bean list. The second
	 * pass starts downloads only for beans with neither.
	 */
	private void selectDay(RadioButton radio){
		String key = radio.getTag().toString();
		final List list = dataByType.get(key);
		dayBitmaps = new ArrayList<Bitmap>();
		if (list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				DailyBean obj = (DailyBean) list.get(i);
				Bitmap bitmapload = createBitmapPng(obj, true);
				dayBitmaps.add(bitmapload);
			}
			// Stored under selectedIndex, so callers set that index before calling.
			bitmapsByIndex.put(Integer.toString(selectedIndex), dayBitmaps);
		} else {
			showToastAndDismiss("当前地市当天无日报数据，请更改条件查看！");
		}

		if (dayBitmaps.size() > 0) {
			final RiBaoCaiXinAdapter adapter = new RiBaoCaiXinAdapter(DailyMmsActivity.this, dayBitmaps, list,
					cityName);
			adapter.setLoop(true);
			viewPager.setAdapter(adapter);
			// getCount() - 2 is taken as the number of real images; positions 0 and count-1 are
			// the edge pages MyOnPageChangeListener handles, and item 1 is the first image.
			pageIndicator.setPageCount(adapter.getCount() - 2);
			viewPager.setCurrentItem(1);
		} else {
			showToastAndDismiss("当前地市当天无日报数据，请更改条件查看！");
		}
		
		for (int i = 0; i < list.size(); i++) {
			final DailyBean dl = (DailyBean) list.get(i);
			String ribaoTime = dl.getRpt_time();
			String stationId = "2000250";
			String picName = dl.getPic_name();
			String keyName = ribaoTime + "_" + stationId + "_" + picName;
			// With false, null means neither memory nor disk has the image, so only those beans
			// get a task.
			Bitmap bitmap = createBitmapPng(dl, false);
			final int index = i;
			// The tab index and list instance are captured so a late result lands only if
			// bitmapsByIndex still holds this exact list for that tab.
			final int index2=selectedIndex;
			final ArrayList<Bitmap> startList = dayBitmaps;
			if (bitmap == null) {
			    BitmapLoadTask task = new BitmapLoadTask(
					      dl, new BitmapLoadCallback() {
						  @Override
						  public void onBitmapLoaded(Bitmap bitmap, DailyBean dl) {
							      //更新adapter
								  ArrayList<Bitmap> cachel = bitmapsByIndex.get(Integer.toString(index2));
								  if(bitmap!=null && cachel!=null && cachel==startList && cachel.size()>0){
									  // Removing then inserting at the same index replaces the
									  // placeholder while keeping bitmaps aligned with the bean
									  // list.
									  cachel.remove(index);
									  cachel.add(index, bitmap);
									  viewPager.getAdapter().notifyDataSetChanged();
								  }
							  }
						}, bitmapCache);
				  task.execute(dl);
			}
		}
		
	}
	/**
	 * regionId goes into every data query and nowTime into the first one, so this must run before
	 * the first DayDataTask.
	 */
	private void readIntentExtras(){
		Intent join = getIntent();
		regionId = join.getStringExtra("reginId");
		nowTime=join.getStringExtra("nowTime");
	}
	private void initViews(){
		mr = BitmapFactory.decodeResource(getResources(), R.drawable.img_mr);
		topScrollView = (HorizontalScrollView) findViewById(R.id.topScroll);
		viewPager = (ViewPager) findViewById(R.id.whatsnew_viewpager);
		pageIndicator = (PageIndicatorView) findViewById(R.id.counter);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		rg = (RadioGroup) findViewById(R.id.type_radio);
		timeButton = (Button) findViewById(R.id.setTime);
	}
	/**
	 * Finds the tapped tab's position by identity before rebuilding the pager. If no match is
	 * found, selectedIndex keeps its old value.
	 */
	private View.OnClickListener radioClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			RadioButton radio = (RadioButton) view;
			for (int i = 0; i < radioButtons.size(); i++) {
				  if(view==radioButtons.get(i)){
				      selectedIndex=i;
				      break;
				  }
				}
			 selectDay(radio);

		}
	};
	/**
	 * Position 0 and the last position are edge pages. At either end of the tab list the pager
	 * snaps back to the nearest real image; otherwise it switches to the previous or next tab.
	 * Other positions move the indicator to position - 1.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			if (position == 0) {
				if (selectedIndex > 0) {
					selectedIndex--;
					RadioButton radio = radioButtons.get(selectedIndex);
					radio.setChecked(true);
					// selectDay resets the pager to item 1, so stepping back lands on the previous
					// tab's first image, not its last.
					selectDay(radio);
				} else {
					viewPager.setCurrentItem(1);
				}

			} else if (position == viewPager.getAdapter().getCount() - 1) {
				if (selectedIndex >= radioButtons.size()-1) {
					viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 2);
				} else {
					selectedIndex++;
					 System.out.println(selectedIndex+"===========curRadioIndex================");  
					RadioButton radio = radioButtons.get(selectedIndex);
					selectDay(radio);
					radio.setChecked(true);
					 System.out.println("===========test2================");  
				}

			} else {
				pageIndicator.setSelect(position - 1);
			        System.out.println("===========test4================");  
			}
			
			int pageWidth = topScrollView.getWidth();
			// Two-stage strip scroll. For example, selectedIndex 5 scrolls the tab strip right by
			// its own width, and 0 to 3 scroll it back to the start.
			if (selectedIndex >= 4) {
				topScrollView.scrollTo(pageWidth, 0);
			} else if (selectedIndex <= 3) {
				topScrollView.scrollTo(0, 0);
			}

		}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}
		@Override
		public void onPageScrollStateChanged(int state) {
			
		}

	}
	/**
	 * On OK with code 0 it clears tabs and cache, creates one tab per key and shows the first
	 * key's images. A non-zero code rebuilds nothing but still dismisses the progress.
	 */
	private TaskListener dataCallback = new TaskListenerAdapter() {
		@Override
		public String getName() {
			return "getWarnData";
		}

		@Override
		public void onTaskStarted(BaseTask task) {
			showProgress("数据加载中...");
		}

		@Override
		public void onTaskProgress(BaseTask task, Object result) {
		}

		@Override
		public void onTaskFinished(BaseTask dataTask, TaskResult taskResult) {
			if (taskResult == TaskResult.OK) {
				if (dataResult.getCode() == 0) {
					radioButtons.clear();
					synchronized (bitmapCache) {
						bitmapCache.clear();
					}
					dataByType = (Map<String, List>) dataResult.getObj();
					timeButton.setText(dataResult.getMsg());
					Set set = dataByType.keySet();
					int count = 0;
					List list = null;
					if (set.size() == 0) {
						showToastAndDismiss("当天无日报数据，请选择其他日期查看！");
					}
					Iterator it = set.iterator();
					rg.removeAllViews();
					// Clears the old pages before a new adapter is possibly set further down.
					viewPager.removeAllViews();

					while (it.hasNext()) {
						count++;
						String key = (String) it.next();
						RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
								RadioGroup.LayoutParams.MATCH_PARENT);
						lp.gravity = Gravity.CENTER;
						RadioButton radio = new RadioButton(DailyMmsActivity.this);
						radioButtons.add(radio);
						// Size is capped at 22 for measuring only. A label measuring 30 at size 22
						// gives 52, which is at most 66, so it gets two spaces on each side.
						float textSize = radio.getTextSize() > 22 ? 22 : radio.getTextSize();
						int textwidth = measureTextWidth(textSize, key);
						radio.setText(key);
						if (textwidth <= textSize * 3) {
							radio.setText("  " + key + "  ");

						}
						radio.setBackgroundResource(R.drawable.rtbtnselected2);
						radio.setBackgroundColor(getResources().getColor(R.color.beijin));
						// A drawable with a null bitmap hides the radio circle, leaving only the
						// text and background.
						radio.setButtonDrawable(new BitmapDrawable((Bitmap) null));
						radio.setTextSize(14);
						radio.setTag(key);
						radio.setSingleLine();

						radio.setLayoutParams(lp);

						radio.setTextColor(Color.BLACK);
						radio.setGravity(Gravity.CENTER);
						rg.addView(radio, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT));
						radio.setOnCheckedChangeListener(radioCheckListener);
						radio.setOnClickListener(radioClickListener);
						// Dividers go between tabs only; for example, three keys get two dividers.
						if (count != set.size()) {
							ImageView img = new ImageView(DailyMmsActivity.this);
							img.setPadding(5, 5, 5, 5);
							img.setImageResource(R.drawable.topmenud);
							LinearLayout.LayoutParams imgl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							imgl.setMargins(5, 0, 5, 0);
							imgl.gravity = Gravity.CENTER;
							rg.addView(img, imgl);
						}
						// Whichever key the iterator returns first becomes the checked tab. This
						// repeats selectDay's first half but stores the list under "0".
						if (count == 1) {
							radio.setChecked(true);
							list = dataByType.get(key);
							dayBitmaps = new ArrayList<Bitmap>();
							if (list.size() > 0) {
								for (int i = 0; i < list.size(); i++) {
									DailyBean obj = (DailyBean) list.get(i);
									Bitmap bitmapload = createBitmapPng(obj, true);
									dayBitmaps.add(bitmapload);
								}
								bitmapsByIndex.put("0", dayBitmaps);
							} else {
								showToastAndDismiss("当前地市当天无日报数据，请更改条件查看！");
							}

							if (dayBitmaps.size() > 0) {
								final RiBaoCaiXinAdapter adapter = new RiBaoCaiXinAdapter(DailyMmsActivity.this, dayBitmaps,
										list, cityName);
								adapter.setLoop(true);
								viewPager.setAdapter(adapter);
								pageIndicator.setPageCount(adapter.getCount() - 2);
								viewPager.setCurrentItem(1);
							} else {
								showToastAndDismiss("当前地市当天无日报数据，请更改条件查看！");
							}

						} else {
							radio.setBackgroundDrawable(null);
						}

					}
					// list still holds the first key's beans here, so downloads start only for the
					// tab being shown.
					if (list != null && list.size() > 0) {
						for (int i = 0; i < list.size(); i++) {
							final DailyBean dl = (DailyBean) list.get(i);
							String ribaoTime = dl.getRpt_time();
							String stationId = "2000250";
							String picName = dl.getPic_name();
							String keyName = ribaoTime + "_" + stationId + "_" + picName;
							Bitmap bitmap = createBitmapPng(dl, false);
							final int index = i;
							final ArrayList<Bitmap> startList = dayBitmaps;
							  if (bitmap == null) {
								  BitmapLoadTask task = new BitmapLoadTask(
									      dl, new BitmapLoadCallback() {
										  @Override
										  public void onBitmapLoaded(Bitmap bitmap, DailyBean dl) {
											      //更新adapter
												  ArrayList<Bitmap> cachel = bitmapsByIndex.get("0");
												  // Only a result for the list still stored under "0"
												  // is applied, so one that arrives after a new date
												  // or tab rebuilt the list is dropped.
												  if (bitmap != null && cachel == startList) {
												  cachel.remove(index);
												  cachel.add(index, bitmap);
												  viewPager.getAdapter().notifyDataSetChanged();
												  }
											  }
										}, bitmapCache);
								  task.execute(dl);
							 
							  }
						}
					}
				}
				// Only this path dismisses the progress directly; the other outcomes do it through
				// showToastAndDismiss.
				dismissProgress();
			} else if (taskResult == TaskResult.CANCELLED) {

				showToastAndDismiss("服务端异常，请稍后再试！");
			} else {
				showToastAndDismiss("获取失败，请重新获取！");
			}
		}

	};
	/**
	 * A checked tab gets the selected background and white text; an unchecked one loses its
	 * background and turns black.
	 */
	private CompoundButton.OnCheckedChangeListener radioCheckListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			int textColor = Color.BLACK;
			RadioButton radio = (RadioButton) buttonView;
			if (isChecked) {
				radio.setBackgroundResource(R.drawable.rtbtnselected2);
				radio.setBackgroundColor(getResources().getColor(R.color.beijin));
				textColor = Color.WHITE;
			} else {
				radio.setBackgroundDrawable(null);
				
			}
			radio.setTextColor(textColor);
		}
	};
	/**
	 * Opens a dialog whose wheel starts at today. Month and day are joined without zero padding,
	 * and parsing that string with yyyy-MM-dd also resets the time of day to midnight.
	 */
	public void chooseDate(View v) {

		LayoutInflater inflter = LayoutInflater.from(this);
		View view = inflter.inflate(R.layout.timepicker, null);
		TimeWheelHelper wheelHelper = new TimeWheelHelper(this);

		wheelPicker = new WheelDatePicker(view, 0);
		wheelPicker.wheelHelper = wheelHelper.getWheelView();
		Calendar c = Calendar.getInstance();
		String curTime = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DATE);
		if (DateFormatUtils.isValidDate(curTime, "yyyy-MM-dd")) {
			try {
				c.setTime(dateFormat.parse(curTime));
			} catch (ParseException e) {

				e.printStackTrace();
			}

		}
		int curYear = c.get(Calendar.YEAR);
		int curMonth = c.get(Calendar.MONTH);
		int curDate = c.get(Calendar.DATE);
		// Calendar.MONTH is zero-based, so the picker receives a month in 0 to 11.
		wheelPicker.setDate(curYear, curMonth, curDate);
		AlertDialog.Builder b = new AlertDialog.Builder(this).setTitle("选择时间").setView(view).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				String choosedTime = wheelPicker.getDate();
				Log.e("ee", choosedTime);
				SimpleDateFormat simple1 = new SimpleDateFormat("yyyy-MM-dd");
				SimpleDateFormat simple2 = new SimpleDateFormat("yyyyMMdd");
				Date newdate = null;
				try {
					newdate = simple1.parse(wheelPicker.getDate());
				} catch (ParseException e) {

					e.printStackTrace();
				}
				// The picked yyyy-MM-dd value is turned into yyyyMMdd for the query.
				String nd2 = simple2.format(newdate);

				// Resets the tab position and the strip scroll before reloading, since the new
				// data rebuilds the tabs from the first one.
				selectedIndex = 0;
				topScrollView.scrollTo(0, 0);
				DayDataTask task = new DayDataTask();
				task.setListener(dataCallback);
				TaskParams params = new TaskParams();
				params.putObject("date", nd2);
				task.execute(params);

			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {

			}
		});
		b.show();
	}
	/**
	 * Closes this screen, returning to the previous one in the back stack.
	 */
	public void back(View view) {

		this.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dailymms);
		readIntentExtras();
		initViews();
		DayDataTask task = new DayDataTask();
		task.setListener(dataCallback);
		TaskParams params = new TaskParams();
		params.putObject("date", this.nowTime);
		task.execute(params);
	}
}
