/*
 * A CheckBox whose padding and fixed layout sizes are scaled through SizeCalculator when layout
 * params are set at run time. In the layout editor it only gets a black background.
 */
package xml;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.CheckBox;

/**可配置CheckBox*/
public class XCheckBox extends CheckBox
{
	private Context mContext;
	public XCheckBox(Context context,AttributeSet attrs,int defStyle)
	{
		super(context,attrs,defStyle);
		if(isInEditMode())
			this.setBackgroundColor(Color.parseColor("#000000"));
		else
			this.mContext=context;
	}
	public XCheckBox(Context context,AttributeSet attrs)
	{
		super(context,attrs);
		if(isInEditMode())
			this.setBackgroundColor(Color.parseColor("#000000"));
		else
			this.mContext=context;
	}
	public XCheckBox(Context context)
	{
		super(context);
		if(isInEditMode())
			this.setBackgroundColor(Color.parseColor("#000000"));
		else
			this.mContext=context;
	}
	public void setLayoutParams(ViewGroup.LayoutParams params)
	{
		// mContext is set only outside edit mode, and only this other branch reads it.
		if(isInEditMode())
			super.setLayoutParams(params);
		else
		{
			ViewGroup.LayoutParams lp=SizeCalculator.layoutInit(mContext,this,params);
			super.setLayoutParams(lp);
		}
	}
}
