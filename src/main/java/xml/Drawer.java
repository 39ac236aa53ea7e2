package xml;

import android.app.Activity;
import android.content.Context;
import android.view.Display;

/**在指定屏幕尺寸下设计好图片的位置，通过此类获得绝对位置*/
public class Drawer
{
	/**
	 * targetWidth and targetHeight stay 0 unless a constructor or setTargetSize sets them, and
	 * getX and getY then divide by zero in floating point, which rounds to Integer.MAX_VALUE for a
	 * positive product and to 0 for a zero one.
	 */
	private int targetWidth;
	private int targetHeight;
	private int viewWidth;
	private int viewHeight;
	private Context context;
	public Drawer(Context context,int tarW,int tarH,int viewW,int viewH)
	{
		this.context=context;
		this.targetWidth=tarW;
		this.targetHeight=tarH;
		this.viewWidth=viewW;
		this.viewHeight=viewH;
	}
	public Drawer(Context context,int tarW,int tarH)
	{
		this.context=context;
		this.targetWidth=tarW;
		this.targetHeight=tarH;
	}
	public Drawer(Context context)
	{
		this.context=context;
	}
	public void setTargetSize(int w,int h)
	{
		this.targetWidth=w;
		this.targetHeight=h;
	}
	public void setViewSize(int w,int h)
	{
		this.viewWidth=w;
		this.viewHeight=h;
	}
	/**获得指定尺寸在当前屏幕下的实际大小*/
	public int getSize(int baseSize)
	{
		int result;
		
		// For a 4:3 screen the width is derived from the height as 16:9. For example, height 1024
		// gives 1024/16*9 = 576, and with resolution 480 a base of 10 gives 12. The context must
		// be an Activity.
		if(SizeCalculator.getRatio(context).equals("4:3"))
		{
			Display d=((Activity)context).getWindowManager().getDefaultDisplay();
			int systemWidth=d.getHeight()/16*9;
			result=Math.round(systemWidth / SizeCalculator.getActivityResolutionValue(context) * baseSize);
		}
		else
			result=SizeCalculator.getSize(context, baseSize);
		return result;
	}
	public int getTextSize(int textSize)
	{
		return SizeCalculator.getSize(context, textSize);
	}
	public int getX(int baseX)
	{
		// Divided in floating point before rounding, as SizeCalculator.getSize does. View 720,
		// target 480 and base 101 give 151.5, rounded to 152.
		return Math.round((float)viewWidth * baseX / targetWidth);
	}
	public int getY(int baseY)
	{
		return Math.round((float)viewHeight * baseY / targetHeight);
	}
}
