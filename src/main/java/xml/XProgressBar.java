/*
 * A ProgressBar whose padding and fixed layout sizes are scaled through SizeCalculator when layout
 * params are set at run time. In the layout editor it only gets a blue background.
 */
package xml;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ProgressBar;

/**可配置的进度条*/
public class XProgressBar extends ProgressBar
{
	private Context mContext;
	public XProgressBar(Context context,AttributeSet attrs)
	{
		super(context,attrs);
		if(isInEditMode())
			this.setBackgroundColor(Color.parseColor("#00B3D4"));
		else
			this.mContext=context;
	}
	public XProgressBar(Context context)
	{
		super(context);
		if(isInEditMode())
			this.setBackgroundColor(Color.parseColor("#00B3D4"));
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
