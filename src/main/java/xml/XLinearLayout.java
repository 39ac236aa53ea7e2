/*
 * A LinearLayout whose own padding and fixed layout sizes are scaled through SizeCalculator when
 * layout params are set at run time. In the layout editor it is only tinted.
 */
package xml;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class XLinearLayout extends LinearLayout
{
	private Context mContext;
	public XLinearLayout(Context context,AttributeSet attrs)
	{
		super(context,attrs);
		if(isInEditMode())
			this.setBackgroundColor(Color.parseColor("#ff00f7"));
		else
			this.mContext=context;
	}
	public XLinearLayout(Context context)
	{
		super(context);
		if(isInEditMode())
			this.setBackgroundColor(Color.parseColor("#ff00f7"));
		else
			this.mContext=context;
	}
	public void setLayoutParams(ViewGroup.LayoutParams params)
	{
		// In the editor mContext stays unset, so the params pass through unchanged.
		if(isInEditMode())
			super.setLayoutParams(params);
		else
		{
			ViewGroup.LayoutParams lp=SizeCalculator.layoutInit(mContext,this,params);
			super.setLayoutParams(lp);
		}
	}
}
