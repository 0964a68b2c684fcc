/*
 * Keeps a Quartz cron expression as seven editable field strings, alongside the schedule Quartz
 * parses from the constructor argument. Each field setter checks its value with parseExpression
 * against an upper bound before storing it, and the day-of-month and day-of-week setters also
 * refuse to make both fields "?". getCronExpression joins the stored fields back into text, so
 * edits made through the setters or the HMS helpers show up there but not in the schedule the
 * superclass already parsed.
 */
package com.neusoft.mid.enzyme.quzrtz;

import java.text.ParseException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>Description: cron格式化类，提供cron表达式的解析和构建</p>
 */
public class CronExpression extends org.quartz.CronExpression {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Defaults used until the constructor overwrites them; the year stays "*" when the expression
	 * has only six fields.
	 */
	private String secondsExp = "1";
	private String minutesExp = "*";
	private String hoursExp = "*";
	private String daysOfMonthExp = "*";
	private String monthsExp = "*";
	private String daysOfWeekExp = "*";
	private String yearExp = "*";
	
	private static final Log log = LogFactory.getLog(CronExpression.class);

	/**
	 * Demonstrates preDayHMS: starting from "0 0 0 ? * *", the input "23:6:29" sets hours 23,
	 * minutes 6 and seconds 29, so the logged expression is "29 6 23 ? * *", with the "*" year
	 * left out.
	 */
	public static void main(String[] args) throws Exception{		
		String hms = "23:6:29";
		CronExpression ce = new CronExpression("0 0 0 ? * *");
		if(log.isInfoEnabled()){
			log.info(hms);
		}
		ce.preDayHMS(hms);
		if(log.isInfoEnabled()){
			log.info(ce.getCronExpression());
		}
	}
	
	public CronExpression(String exp) throws ParseException,QuzrtzException {
		// The superclass parses the full expression first and throws ParseException if Quartz
		// rejects it; the split below assumes the fields are separated by single spaces.
		super(exp);
		String[] ary = exp.split(" ");
		setSecondsExp(ary[0]);
		setMinutesExp(ary[1]);
		setHoursExp(ary[2]);
		// Days of month is set before days of week, so a "?" here is compared with the default "*"
		// and passes; a "?" in both fields is then caught by setDaysOfWeekExp.
		setDaysOfMonthExp(ary[3]);
		setMonthsExp(ary[4]);
		setDaysOfWeekExp(ary[5]);
		if(ary.length>6){
			setYearExp(ary[6]);
		}

	}
	
	/**
	 * This is a loose range check. "-" ranges must ascend, and each part split on "-", "," or "/"
	 * must be an integer no greater than max. A lone "*" or "?" passes. Input like "L" or names
	 * makes parseInt fail and is rethrown as QuzrtzException. The return value is always false.
	 */
	private boolean parseExpression(String src,int max) throws QuzrtzException {
		boolean rv = false;
		try{
			String[] temp = src.split("-");
				
			if(temp.length>1){
				if(checkRange(temp[0],temp[1])){
				}else{
					throw new QuzrtzException("expression["+src+"] sign[-] is error.");
				}
			}
			if(temp.length<2){
				temp = src.split("\\,");
			}
			if(temp.length<2){
				temp = src.split("/");
			}
			if(temp.length<2&&!"*".equals(src)&&!"?".equals(src)){
				if(!checkMax(src,max)){
					throw new QuzrtzException("expression["+src+"] sign[0-"+max+"] is error.");
				}
			}else if(temp.length>1){
				for(int i=0; i<temp.length ; i++){
					if(!checkMax(temp[i],max)){
						throw new QuzrtzException("expression["+src+"] sign[- , /]["+"0-"+max+"] is error.");
					}
				}
			}
		}catch(QuzrtzException e){
			throw e;
		}catch(Exception e){
			throw new QuzrtzException(e);
		}
		return rv;
	}
	
	/**
	 * Only the upper bound is checked; a non-integer throws NumberFormatException, which
	 * parseExpression wraps.
	 */
	private boolean checkMax(String src,int max) throws QuzrtzException {
		boolean rv = false;
		int i = max + 1;
		src = src.trim();
		i = Integer.parseInt(src);
		rv = max>=i;
		return rv;
	}
	
	private boolean checkRange(String start,String end) throws QuzrtzException {
		boolean rv = false;
		int intSrc = 0;
		int intTarget = 0;
		
		intSrc = Integer.parseInt(start.trim());
		intTarget = Integer.parseInt(end.trim());
		
		rv = intSrc<=intTarget;
		
		return rv;
	}
	
	public String getCronExpression(){
		String rv = "";
		
		// Builds the text from the stored strings; a year that is null, blank, "*" or "?" is
		// dropped, which leaves six fields.
		rv += secondsExp.trim()+" ";
		rv += minutesExp.trim()+" ";
		rv += hoursExp.trim()+" ";
		rv += daysOfMonthExp.trim()+" ";
		rv += monthsExp.trim()+" ";
		rv += daysOfWeekExp.trim();
		
		if(yearExp!=null&&!yearExp.trim().equals("")&&!yearExp.trim().equals("*")&&!yearExp.trim().equals("?")){
			rv += " "+yearExp.trim()+" ";
		}
		
		return rv;
	}
	
	public void setHMS(String hms,String regex) throws QuzrtzException {
			// Parts are read as hours, minutes and seconds; fewer than three parts throws
			// ArrayIndexOutOfBoundsException. Seconds and minutes are stored before hours is
			// checked, so a bad hour leaves them changed.
			String[] temp = hms.split(regex);
			setSecondsExp(temp[2].trim());
			setMinutesExp(temp[1].trim());
			setHoursExp(temp[0].trim());
	}
	
	/**
	 * @param hms
	 * 			格式为：【 HH:MM:SS 】 或者 【 HH:mm:ss 】
	 */
	public void setHMS(String hms) throws QuzrtzException {
		setHMS(hms,":");
	}
	
	/**
	 * @param hms
	 * 			格式为：【 HH:MM:SS 】 或者 【 HH:mm:ss 】
	 */
	public void preDayHMS(String hms) throws QuzrtzException {
		setHMS(hms);
	}

	public void preWeekHMS(String daysOfWeek,String hms) throws QuzrtzException {
		// Days of week is stored before the time, so a "?" clash with days of month throws before
		// any time field changes.
		setDaysOfWeekExp(daysOfWeek);
		setHMS(hms);
	}

	public void preMonthHMS(String daysOfMonth,String hms) throws QuzrtzException {
		setDaysOfMonthExp(daysOfMonth);
		setHMS(hms);
	}

	public void setSecondsExp(String secondsExp) throws QuzrtzException {
		parseExpression(secondsExp,59);
		this.secondsExp = secondsExp;
	}

	public void setMinutesExp(String minutesExp) throws QuzrtzException {
		parseExpression(minutesExp,59);
		this.minutesExp = minutesExp;
	}

	public void setHoursExp(String hoursExp) throws QuzrtzException {
		parseExpression(hoursExp,23);
		this.hoursExp = hoursExp;
	}

	/**
	 * The "?" clash check compares against the current daysOfWeekExp, whose default is "*".
	 */
	public void setDaysOfMonthExp(String daysOfMonthExp) throws QuzrtzException {
		if("?".equals(daysOfWeekExp)&&"?".equals(daysOfMonthExp)){
			throw new QuzrtzException("daysOfWeekExp and daysOfMonthExp can not all is '?'.");
		}
		parseExpression(daysOfMonthExp,31);
		this.daysOfMonthExp = daysOfMonthExp;
	}

	public void setMonthsExp(String monthsExp) throws QuzrtzException {
		parseExpression(monthsExp,12);
		this.monthsExp = monthsExp;
	}

	public void setDaysOfWeekExp(String daysOfWeekExp) throws QuzrtzException {
		if("?".equals(daysOfWeekExp)&&"?".equals(daysOfMonthExp)){
			throw new QuzrtzException("daysOfWeekExp and daysOfMonthExp can not all is '?'.");
		}
		parseExpression(daysOfWeekExp,7);
		this.daysOfWeekExp = daysOfWeekExp;
	}

	public void setYearExp(String yearExp) throws QuzrtzException {
		// Stored without any check.
		this.yearExp = yearExp;
	}

	public String getSecondsExp() {
		return secondsExp;
	}

	public String getMinutesExp() {
		return minutesExp;
	}

	public String getHoursExp() {
		return hoursExp;
	}

	public String getDaysOfMonthExp() {
		return daysOfMonthExp;
	}

	public String getMonthsExp() {
		return monthsExp;
	}

	public String getDaysOfWeekExp() {
		return daysOfWeekExp;
	}

	public String getYearExp() {
		return yearExp;
	}
	
}
