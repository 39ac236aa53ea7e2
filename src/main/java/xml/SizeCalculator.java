/*
 * Scales design-size pixel values to the current screen. A value is multiplied by the display's
 * shorter side and divided by a reference width read from string resources. layoutInit applies
 * this to a view's padding and to the fixed sizes and positive margins of its layout params, and
 * the X view classes call it from setLayoutParams. Every Context passed here must be an Activity,
 * because it is cast to one.
 */
package xml;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralravik.vutube.R;

import java.math.BigInteger;

public class SizeCalculator
{
	/**初始化LayoutParams的尺寸*/
	public static ViewGroup.LayoutParams layoutInit(Context mContext,View view,ViewGroup.LayoutParams layoutParams)
	{
		// Padding is read from the view and scaled in place, so each call rescales whatever
		// padding the view holds at that moment.
		setPadding(mContext,view);
		// Params that are neither linear nor frame params go to the relative cast, so any other
		// type throws ClassCastException. The object passed in is the one changed and returned.
		ViewGroup.MarginLayoutParams pa=layoutParams instanceof LinearLayout.LayoutParams ? 
				(LinearLayout.LayoutParams)layoutParams :
				layoutParams instanceof FrameLayout.LayoutParams ? (FrameLayout.LayoutParams)layoutParams :
				(RelativeLayout.LayoutParams)layoutParams;
		int w=pa.width;
		int h=pa.height;
		int l=pa.leftMargin;
		int r=pa.rightMargin;
		int t=pa.topMargin;
		int b=pa.bottomMargin;
		if(isFixValue(w))
			pa.width=getSize(mContext,w);
		// Zero and negative margins are left as they are; only positive margins are scaled.
		if(l>0)
			pa.leftMargin=getSize(mContext, l);
		if(r>0)
			pa.rightMargin=getSize(mContext, r);
		if(isFixValue(h))
			pa.height=getSize(mContext, h);
		if(t>0)
			pa.topMargin=getSize(mContext, t);
		if(b>0)
			pa.bottomMargin=getSize(mContext, b);
		return pa;
	}
	/**确认当前的尺寸是否是一个固定值*/
	private static boolean isFixValue(int size)
	{
		// 0 is kept unscaled, as are match-parent and wrap-content.
		if(size==ViewGroup.LayoutParams.MATCH_PARENT||size==ViewGroup.LayoutParams.WRAP_CONTENT||size==0)
			return false;
		return true;
	}
	/**初始化View的padding*/
	private static void setPadding(Context mContext,View view)
	{
			int b=getSize(mContext, view.getPaddingBottom());
			int t=getSize(mContext, view.getPaddingTop());
			int l=getSize(mContext, view.getPaddingLeft());
			int r=getSize(mContext, view.getPaddingRight());
			view.setPadding(l, t,r, b);
	}
	/**获得当前屏幕的比例*/
	public static String getRatio(Context mContext)
	{
		DisplayMetrics disp=new DisplayMetrics();
		((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(disp);
		int h,w;
		h=disp.heightPixels;
		w=disp.widthPixels;
		// Reduces both sides by their greatest common divisor: 1280 by 720 has divisor 80, giving
		// 16 and 9, which are returned larger first as 16:9.
		BigInteger gcd=(new BigInteger(""+h)).gcd(new BigInteger(""+w));
		int gcdValue=gcd.intValue();
		int war=w/gcdValue;
		int har=h/gcdValue;
		return war>har?(war+":"+har):(har+":"+war);
	}
	public static int getSize(Context context,int sizeBase)
	{
		Display disp=((Activity)context).getWindowManager().getDefaultDisplay();
		// Uses the shorter side, so rotation does not change the result: shorter side 720,
		// reference 480 and base 20 give 720 / 480 * 20 = 30.
		int haveToChangeWidth=disp.getWidth()>disp.getHeight()?disp.getHeight():disp.getWidth();
		return Math.round((float)haveToChangeWidth/getActivityResolutionValue(context)*(float)sizeBase);
	}
	/**获得当前Activity的分辨率范式*/
	public static float getActivityResolutionValue(Context context)
	{
		float result;
		try
		{
			String className=context.getClass().getSimpleName();
			// Looks up a string resource named Resolution_ plus the Activity's simple class name.
			// Any failure, whether the resource is missing or the text will not parse, falls back
			// to the default resource and then to 480.
			int id=context.getResources().getIdentifier("Resolution_"+className,"string", context.getPackageName());
			String rs=context.getString(id);
			result=Float.parseFloat(rs);
		}
		catch (Exception e)
		{
			try
			{
				result=Float.parseFloat(context.getString(R.string.Resolution_Default_Value));
			} catch (Exception e1)
			{
				result=480;
			}
		}
		return result;
	}
}
