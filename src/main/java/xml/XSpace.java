/*
 * An ImageView used as a spacer; its padding and fixed layout sizes are scaled through
 * SizeCalculator when layout params are set at run time. In the layout editor it only gets a grey
 * background.
 */
package xml;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

/**可配置的间隔控件*/
public class XSpace extends ImageView
{
	private Context mContext;
	public XSpace(Context context,AttributeSet attrs,int defStyle)
	{
		super(context,attrs,defStyle);
		if(isInEditMode())
			this.setBackgroundColor(Color.parseColor("#d7d7d7"));
		else
			this.mContext=context;
	}
	public XSpace(Context context,AttributeSet attrs)
	{
		super(context,attrs);
		if(isInEditMode())
			this.setBackgroundColor(Color.parseColor("#d7d7d7"));
		else
			this.mContext=context;
	}
	public XSpace(Context context)
	{
		super(context);
		if(isInEditMode())
			this.setBackgroundColor(Color.parseColor("#d7d7d7"));
		else
			this.mContext=context;
	}
	public void setLayoutParams(ViewGroup.LayoutParams params)
	{
		// mContext is set only outside edit mode, and only the scaling branch reads it.
		if(isInEditMode())
			super.setLayoutParams(params);
		else
		{
			ViewGroup.LayoutParams lp=SizeCalculator.layoutInit(mContext,this,params);
			super.setLayoutParams(lp);
		}
	}
}
