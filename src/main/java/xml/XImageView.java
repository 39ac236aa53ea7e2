/*
 * An ImageView whose padding and fixed layout sizes are scaled through SizeCalculator when layout
 * params are set at run time. In the layout editor it only gets an orange background.
 */
package xml;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

public class XImageView extends ImageView
{
	private Context mContext;
	public XImageView(Context context,AttributeSet attrs,int defStyle)
	{
		super(context,attrs,defStyle);
		if(isInEditMode())
			this.setBackgroundColor(Color.parseColor("#ff8a00"));
		else
			this.mContext=context;
	}
	public XImageView(Context context,AttributeSet attrs)
	{
		super(context,attrs);
		if(isInEditMode())
			this.setBackgroundColor(Color.parseColor("#ff8a00"));
		else
			this.mContext=context;
	}
	public XImageView(Context context)
	{
		super(context);
		if(isInEditMode())
			this.setBackgroundColor(Color.parseColor("#ff8a00"));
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
