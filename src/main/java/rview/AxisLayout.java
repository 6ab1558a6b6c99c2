package rview;

public final class AxisLayout extends AxisScale
{
	// A range on one side of zero is anchored at zero; a range crossing zero
	// starts from its lower bound aligned to the magnitude.
	@Override
	public final void computeLayout()
	{
		final double pow = Math.pow(10, Math.abs((double) super.getExponent()));
		if(super.getMinimum() >= 0.0 || super.getMaximum() < 0.0)
		{
			// With tickCount 4, min 2 and max 9, step is 3 and the axis runs 0 to 9. Min -9 and
			// max -2 give -9 to 0. tickCount must exceed 1.
			this.step = Math.max(super.getMaximum(), -super.getMinimum()) / (super.getTickCount() - 1);
			setMagnitude(pow);
			if(super.getMinimum() >= 0.0)
			{
				super.setMinimum(0.0);
				super.setMaximum(step * (super.getTickCount() - 1));
			}
			else
			{
				super.setMaximum(0.0);
				super.setMinimum(-(step * (super.getTickCount() - 1)));
			}
		}
		else
		{
			super.setMinimum(super.roundTo(super.getMinimum(), pow));
			// Exponent 0 gives pow 1, so the lower bound drops by 1.
			if(super.getExponent() > 0)
			{
				super.setMinimum(super.getMinimum() - pow);
			}
			else
			{
				super.setMinimum(super.getMinimum() - 1 / pow);
			}
			this.step = (super.getMaximum() - super.getMinimum()) / (super.getTickCount() - 1);
			super.setMagnitude(pow);
			super.setMaximum(super.getMinimum() + this.step * (super.getTickCount() - 1));
		}
	}
}
