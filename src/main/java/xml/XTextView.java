/*
 * A TextView whose padding, fixed layout sizes and text size are scaled through SizeCalculator at
 * run time. In the layout editor it only gets a blue background and keeps its values unscaled.
 */
package xml;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

public class XTextView  extends TextView
{
	private Context mContext;
	public XTextView(Context context,AttributeSet attrs,int defStyle)
	{
		super(context,attrs,defStyle);
		if(isInEditMode())
			this.setBackgroundColor(Color.parseColor("#0000ff"));
		else
			this.mContext=context;
	}
	public XTextView(Context context,AttributeSet attrs)
	{
		super(context,attrs);
		if(isInEditMode())
			this.setBackgroundColor(Color.parseColor("#0000ff"));
		else
		{
			// Only this constructor rescales the text size from XML. The pixel size from
			// getTextSize is treated as a base size, so 20 px becomes 30 px when the shorter side
			// is 720 and the reference is 480.
			this.mContext=context;
			this.setTextSize(this.getTextSize());
		}
	}
	public XTextView(Context context)
	{
		super(context);
		if(isInEditMode())
			this.setBackgroundColor(Color.parseColor("#0000ff"));
		else
			this.mContext=context;
	}
	public void setTextSize(float textSize)
	{
		if(isInEditMode())
			super.setTextSize(textSize);
		else
		{
			// The size is cut to an int before scaling, so 20.7 scales as 20, and it is applied as
			// pixels, not sp.
			super.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeCalculator.getSize(mContext, (int)textSize));
		}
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
