/*
 * A Button whose padding, fixed layout sizes and text size are scaled through SizeCalculator at
 * run time. In the layout editor it only gets a red background and keeps its values unscaled.
 */
package xml;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.Button;

public class XButton extends Button
{
	private Context mContext;
	public XButton(Context context,AttributeSet attrs,int defStyle)
	{
		super(context,attrs,defStyle);
		if(isInEditMode())
			this.setBackgroundColor(Color.parseColor("#ff0000"));
		else
			this.mContext=context;
	}
	public XButton(Context context,AttributeSet attrs)
	{
		super(context,attrs);
		this.mContext=context;
		// Only this constructor rescales the text size from XML. getTextSize returns pixels, which
		// are fed back in as a base size, so 20 px becomes 30 px when the shorter side is 720 and
		// the reference is 480.
		if(isInEditMode())
			this.setBackgroundColor(Color.parseColor("#ff0000"));
		else
		{
			this.mContext=context;
			this.setTextSize(this.getTextSize());
		}
	}
	public XButton(Context context)
	{
		super(context);
		if(isInEditMode())
			this.setBackgroundColor(Color.parseColor("#00ff00"));
		else
			this.mContext=context;
	}
	/**
	 * The size is cut to an int before scaling and is applied as pixels, not sp.
	 */
	public void setTextSize(float size)
	{
		if(isInEditMode())
			super.setTextSize(size);
		else
			super.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeCalculator.getSize(mContext, (int)size));
	}
	public void setLayoutParams(ViewGroup.LayoutParams params)
	{
		if(isInEditMode())
			super.setLayoutParams(params);
		else
		{
			ViewGroup.LayoutParams lp=SizeCalculator.layoutInit(mContext,this,params);
			super.setLayoutParams(lp);
		}
	}
}
