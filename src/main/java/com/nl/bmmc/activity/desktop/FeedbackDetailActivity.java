/*
 * Shows one feedback record handed over by the launching screen: its time, text and reply state,
 * plus thumbnails of any attached images. onCreate binds the views, reads the record from the
 * intent, and then fillData writes the fields and passes the attached image paths to loadImages.
 * Each image comes either from a local cache file named by the MD5 of its path or from a
 * BitmapLoadTask download. It is downsampled before addImageView shows it as a thumbnail. Tapping
 * a thumbnail puts the enlarged bitmap in the bigPicLayout overlay, and tapping the overlay clears
 * it.
 */
package com.nl.bmmc.activity.desktop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nl.bistore.bmmc.pojo.DeskTopFocusBean;
import com.nl.bmmc.core.AppConfig;
import com.nl.bmmc.core.FileCache;
import com.nl.bmmc.activity.base.BaseActivity;
import com.nl.bmmc.adapter.BitmapCallback;
import com.nl.bmmc.adapter.BitmapLoadTask;
import com.nl.bmmc.util.Md5Util;
import com.xdl.bmmc.hn.activity.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;

/**
 * 反馈详情Activity
 *
 *
 */
public class FeedbackDetailActivity extends BaseActivity {


    /**
     * 反馈填写时间view
     */
    private TextView startTimeView;

    /**
     * 反馈状态view
     */
    private TextView stateView;

    /**
     * 反馈内容view
     */
    private TextView feedbackTextView;

    /**
     * 反馈图片显示list
     */
    private LinearLayout imageListLayout;

    /**
     * 回复内容layout
     */
    private LinearLayout replyLayout;

    /**
     * 回复时间view
     */
    private TextView replyTimeView;

    /**
     * 回复人view
     */
    private TextView replyPersonView;

    /**
     * 回复详细内容view
     */
    private TextView replyTextView;

    /**
     * 未回复提示view
     */
    private TextView noReplyTipView;

    /**
     * Overlay for the enlarged image. It is empty and hidden except between a thumbnail tap and
     * the next tap on the overlay itself.
     */
    private LinearLayout bigPicLayout;
    /**
     * 反馈内容
     */
    private DeskTopFocusBean feedbackBean;

    /**
     * Turns the raw ratio from computeInitialSampleSize into the inSampleSize that is actually
     * used. Both decode paths here pass minSideLength -1 and a cap of 512 * 128 = 65536 pixels.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int minSideLength, int maxNumOfPixels)
    {
        int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);
        int roundedSize;
        //不大于8时取不小于初始值的2的幂，否则向上取8的倍数
        if (initialSize <= 8)
        {
            roundedSize = 1;
            // Doubles from 1 until it reaches the initial value; for example, an initial 7 steps
            // through 1, 2, 4 and ends at 8.
            while (roundedSize < initialSize)
            {
                roundedSize <<= 1;
            }
        }
        else
        {
            // Integer division rounds up to a multiple of 8. A 4000 x 3000 image gives an initial
            // 14, so (14 + 7) / 8 * 8 = 16.
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    /**
     * 添加反馈图片缩略图，点击显示大图
     */
    private void addImageView(final Bitmap b)
    {
        if (imageListLayout != null)
        {
            imageListLayout.setVisibility(View.VISIBLE);
            final ImageView tempImage = new ImageView(FeedbackDetailActivity.this);
            tempImage.setImageBitmap(b);
            // Width, height and margins are raw pixel values, since LinearLayout.LayoutParams
            // takes pixels.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(125, 125);
            lp.setMargins(6, 8, 6, 8);
            tempImage.setLayoutParams(lp);
            tempImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            tempImage.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View arg0)
                {
                    // Each tap inflates and appends a fresh large-image view. The overlay's own
                    // click handler removes every child at once when it is closed.
                    View vv = LayoutInflater.from(FeedbackDetailActivity.this).inflate(R.layout.show_bigimg,
                            null);
                    ImageView iv = (ImageView)vv.findViewById(R.id.large_image);
                    iv.setImageBitmap(b);
                    bigPicLayout.addView(vv);
                    bigPicLayout.setVisibility(View.VISIBLE);
                    // This listener is set again on each thumbnail tap. Hiding and then emptying
                    // the overlay resets it for the next tap.
                    bigPicLayout.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View arg0)
                        {
                            bigPicLayout.setVisibility(View.GONE);
                            bigPicLayout.removeAllViews();
                        }
                    });
                }
            });
            imageListLayout.addView(tempImage);
        }

    }

    /**
     * Cached files are decoded and added during the loop on the calling thread. The others are
     * added only when their download reports back, so thumbnail order can differ from the order of
     * the paths.
     */
    private void loadImages(String[] files)
    {
        if (files != null && files.length > 0)
        {
            for (String path : files)
            {
                //默认存储文件的文件名
                File storageFile = FileCache.getStorageFile(Md5Util.md5(path));
                // 检查缓存文件是否存在
                if (storageFile.exists())
                {
                    //如果存在直接添加

                    Bitmap b = decodeSampledFile(storageFile.getAbsolutePath());
                    addImageView(b);
                }
                else
                {
                    BitmapLoadTask bt = new BitmapLoadTask(path, new BitmapCallback()
                    {
                        @Override
                        public void onBitmapReady(Bitmap bitmap, String link)
                        {
                            // A null bitmap from the download adds nothing, so that image simply
                            // gets no thumbnail.
                            if (bitmap != null)
                            {
                                //图片二次采样
                                Bitmap b = scaleBitmap(bitmap);

                                addImageView(b);

                            }
                        }
                    }, null);
                    // One task is started per uncached path, with the path given both to the
                    // constructor and to execute.
                    bt.execute(path);
                }
            }
        }
    }

    /**
     * 计算图片的初始缩放比例
     *
     * @param options 图片尺寸信息
     * @param minSideLength 最小边长，-1表示不限制
     * @param maxNumOfPixels 最大像素数，-1表示不限制
     * @return 初始缩放比例
     */
    private static int computeInitialSampleSize(BitmapFactory.Options options,
                                                int minSideLength, int maxNumOfPixels)
    {
        double w = options.outWidth;
        double h = options.outHeight;
        // lowerBound is the smallest ratio that brings the pixel count under maxNumOfPixels. For
        // 2048 x 1536 with 65536, w * h / max = 48, and ceil(sqrt(48)) = ceil(6.93) = 7.
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math
                .sqrt(w * h / maxNumOfPixels));
        // upperBound is the largest ratio that keeps both sides at least minSideLength; a value of
        // -1 makes it 128.
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math
                .floor(w / minSideLength), Math.floor(h / minSideLength));

        // When the two limits conflict, the pixel limit wins.
        if (upperBound < lowerBound)
        {
            return lowerBound;
        }

        if ((maxNumOfPixels == -1) && (minSideLength == -1))
        {
            return 1;
        }
        else if (minSideLength == -1)
        {
            // With only the pixel cap set, as in this class, the result is lowerBound. For
            // example, 7 is returned here and calculateInSampleSize rounds it to 8.
            return lowerBound;
        }
        else
        {
            return upperBound;
        }
    }

    /**
     * 图片处理函数
     *
     * @param bitmap 原图
     * @return 二次采样后的图片
     */
    private Bitmap scaleBitmap(Bitmap bitmap)
    {

        // Re-encodes the bitmap to PNG bytes so BitmapFactory can decode it again with a sample
        // size. The quality value 100 has no effect on lossless PNG.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());

        // This is a second stream over a separate copy of the bytes. The first stream is consumed
        // by the bounds-only pass, and this one feeds the real decode.
        ByteArrayInputStream isBm = new ByteArrayInputStream(out.toByteArray());

        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // allocated. Those sizes feed the sample size below.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, options);
        options.inSampleSize = calculateInSampleSize(options, -1, 512 * 128);
        options.inJustDecodeBounds = false;
        // RGB_565 stores two bytes per pixel instead of the four of ARGB_8888, with no alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        return BitmapFactory.decodeStream(isBm, null, options);
    }

    /**
     * 把本地反馈图片解码
     *
     * @param filePath 图片路径
     *
     */
    private Bitmap decodeSampledFile(String filePath)
    {
        // Uses the same two-pass pattern: two streams of one file, because the bounds pass
        // consumes the first one.
        FileInputStream fs = null;
        FileInputStream isFs = null;
        try
        {
            fs = new FileInputStream(new File(filePath));
            isFs = new FileInputStream(new File(filePath));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(fs, null, options);
        options.inSampleSize = calculateInSampleSize(options, -1, 512 * 128);
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        try
        {
            return BitmapFactory.decodeStream(isFs, null, options);
        }
        finally
        {
            // Both streams are closed after the decode returns or throws.
            closeQuietly(fs);
            closeQuietly(isFs);
        }
    }

    /**
     * Closes c when it is not null. An exception on close is printed and swallowed, so it cannot
     * replace the decode result.
     */
    private static void closeQuietly(Closeable c)
    {
        if (c != null)
        {
            try
            {
                c.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * 绑定控件
     *
     *
     */
    private void bindViews()
    {
        startTimeView = (TextView) findViewById(R.id.startTime);
        stateView = (TextView)findViewById(R.id.state);
        feedbackTextView = (TextView)findViewById(R.id.feedbackText);
        imageListLayout = (LinearLayout)findViewById(R.id.imgList);
        replyLayout = (LinearLayout)findViewById(R.id.replyLayout);
        replyTimeView = (TextView)findViewById(R.id.replyTime);
        replyPersonView = (TextView)findViewById(R.id.replyPersion);
        replyTextView = (TextView)findViewById(R.id.replyText);
        noReplyTipView = (TextView)findViewById(R.id.noReplyTip);
        bigPicLayout = (LinearLayout)findViewById(R.id.bigPicLayout);

    }

    /**
     * 填充数据
     *
     *
     */
    private void fillData()
    {
        if (feedbackBean == null)
        {
            return;
        }
        String startTime = feedbackBean.getSrartDate();
        // Keeps only the first 16 characters of the start time. Shorter values are shown
        // unchanged.
        if (startTime != null && startTime.length() >= 16)
        {
            startTime = startTime.substring(0, 16);
        }
        startTimeView.setText("反馈时间：" + startTime);
        feedbackTextView.setText(feedbackBean.getCommandDetail());
        // Only state "2" counts as replied here. Any other value, null included, shows the
        // not-replied tip and hides the reply block.
        if ("2".equals(feedbackBean.getState()))
        {
            //已回复
            replyLayout.setVisibility(View.VISIBLE);
            noReplyTipView.setVisibility(View.GONE);
            stateView.setText("已回复");
            String replyTime = feedbackBean.getDealTime();
            if (replyTime != null && replyTime.length() >= 16)
            {
                replyTime = replyTime.substring(0, 16);
            }
            replyTimeView.setText("回复时间：" + replyTime);
            replyPersonView.setText(feedbackBean.getExcutUser());
            replyTextView.setText(feedbackBean.getDealdatil());
        }
        else
        {
            replyLayout.setVisibility(View.GONE);
            noReplyTipView.setVisibility(View.VISIBLE);
            stateView.setText("未回复");
        }
        String fileStr = feedbackBean.getFile();
        if (!TextUtils.isEmpty(fileStr))
        {
            // The image paths arrive as one string joined by %_%. split reads it as a regular
            // expression, but none of these characters is special, so it splits on the literal
            // text and drops trailing empty pieces.
            String[] files = fileStr.split("%_%");
            //显示图片
            loadImages(files);
        }
    }

    public void back(View v)
    {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_detail);
        // Views must be bound after setContentView and before fillData, which writes to them.
        this.bindViews();
        Intent intent = getIntent();
        if (intent != null)
        {
            Bundle bundle = intent.getExtras();
            if (bundle != null)
            {
                // The record is read as a Serializable extra under "data", the key
                // MyFeedbackActivity uses. With no extras, feedbackBean stays null and fillData
                // returns at once.
                feedbackBean = (DeskTopFocusBean)intent.getSerializableExtra("data");
            }
        }
        //填充数据
        fillData();
        String cacheDir;
        // Picks the SD card image path when external storage is mounted and the internal one
        // otherwise, then creates that directory and any missing parents.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            cacheDir = AppConfig.sdcardImagePath;
        }
        else
        {
            cacheDir = AppConfig.imagePath;
        }

        File tempFile = new File(cacheDir);
        if (!tempFile.exists())
        {
            tempFile.mkdirs();
        }
    }
}
