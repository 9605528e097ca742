package RalsaLin;

public class FirstDayOfQuarterFunction extends BaseFunction 
{
	public FirstDayOfQuarterFunction()
	{
		super("FDQUARTER", 91, 1, 2);
	}
	
	@Override
	public Object evaluate(EvalContext ctx, Object[] args) throws Exception 
	{
	  checkArgs(args);
	  // The date is shifted before the quarter start is found, so k counts whole quarters from the
	  // given date.
	  DateValue date=toDate(ctx, args[0],DateValue.now());

	  if (args.length>=2)
	  {
	    int k=NumberConverter.toInt(args[1], 0); // k is a positive or negative number
	    date.addMonths(3*k); // offset date by k*3 months.
	    
	  }
	  //offset subtracted from current month for each quarter
	  int offset = (date.getMonth() - 1) % 3; //quarter starts at month 1, 4, 7, or 10
	  offset *= -1; //so that we substract the months
	  //offset date to the first day of the quarter.
	  date.addMonths(offset);
	  //return first day of the required quarter
	  return new DateValue(date.getYear(),date.getMonth(),1);
	}
	  
}
