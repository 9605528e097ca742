package RalsaLin;

/**
 * Range runs from the start of the next quarter to the start of the quarter after the last
 * requested one.
 */
class NextQuartersFunction extends DateRangeFunction 
{
  public NextQuartersFunction(QueryContext simba){
	    super(simba);
	  }
	  
  @Override
  public String getName(){
    return "NEXT_N_QUARTERS";
  }
  
  @Override
  public DateResult getStart() 
  {
    DateValue date = new DateValue();
    // Always a later quarter, never the current one: May gives 3-1 = 2 months to July, January
    // gives 3 to April, December gives 1 to January.
    int offset = 3 - ((date.getMonth()-1)%3); //number of months till next quarter month (next quarter starts: 4, 7, 10, or 1)
    date.addMonths(offset); //date moved to next quarter month
    DateValue quarterStart = new DateValue(date.getYear(), date.getMonth(), 1, 0, 0, 0);
    return new DateResult(DataType.DATETIME,context.getDateFormatter().format(quarterStart));
  }
  
  @Override
  public DateResult getEnd() 
  {
    DateValue date = new DateValue();
    int offset = 3 - ((date.getMonth()-1)%3); //number of months till next quarter month (next quarter starts: 4, 7, 10, or 1)
    // Example: count 2 in May gives 2 + 6 = 8 months, so the end is the January after the two
    // quarters.
    offset += 3*count; //offset increased for each required quarter
    date.addMonths(offset); //date moved to next required quarter month
    DateValue quarterStart = new DateValue(date.getYear(), date.getMonth(), 1, 0, 0, 0);
    return new DateResult(DataType.DATETIME,context.getDateFormatter().format(quarterStart));
  }
}
