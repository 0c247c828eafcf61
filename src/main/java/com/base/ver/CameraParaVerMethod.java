package com.base.ver;

import android.hardware.Camera;
import android.util.Log;

import java.util.List;

public class CameraParaVerMethod 
{

	/**
	 * Returns the supported picture size matching width x height, otherwise the
	 * smallest supported one. On old versions the current picture size is returned.
	 */
	public static Camera.Size getSupportMinPicSize(Camera.Parameters p, int width, int height)
	{
		// On SDK levels 2 to 4 the supported sizes are not consulted and the current picture size
		// is returned unchanged.
		if (VersionMethod.isVerLg2_1())
		{
			return p.getPictureSize();
		}
		else
		{
			List<Camera.Size> ss = p.getSupportedPictureSizes();
			Camera.Size s = p.getPictureSize();
			for (int i = 0; i < ss.size(); i++)
			{
				if (s == null)
				{
					s = ss.get(i);
				}
				if (width == ss.get(i).width && height == ss.get(i).height)
				{
					s = ss.get(i);
					break;
				}
				Log.i("test", "===============OO;" + i + ";" + ss.get(i).width + ":" + ss.get(i).height);
				// A size with a smaller area replaces the pick, so the result is the smallest
				// supported size.
				if (s.width * s.height > ss.get(i).width * ss.get(i).height)
				{
					s = ss.get(i);
				}
			}
			return s;
		}
	}
}
