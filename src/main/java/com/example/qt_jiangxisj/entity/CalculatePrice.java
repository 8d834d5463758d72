/*
 * Computes a ride fare as a two-decimal string inside the constructor, reading every tariff value
 * from MyApplication.userData as strings and parsing them. The order type picks one of three
 * rules: a charter rule ("5") priced by booked hours with included kilometres, a cross-city rule
 * ("6"), or a default city rule. The last two add distance fees and a per-minute fee with a capped
 * night-service surcharge. dateDiff supplies every minute difference between "yyyy-MM-dd HH:mm:ss"
 * timestamps, and the result is read back through getPrice.
 */
package com.example.qt_jiangxisj.entity;

import android.annotation.SuppressLint;
import android.util.Log;

import com.example.qt_jiangxisj.MyApplication;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CalculatePrice {

	/**
	 * Holds the formatted fare once the constructor finishes; setPrice can overwrite it.
	 */
	public String price;
	/**
	 * picTime carries the time and night fee of the cross-city and city rules from the branch that
	 * computes it to the final sum.
	 */
	double picTime, picCHARGEHOURS;
	/**
	 * Always two decimals, e.g. 0.5 becomes "0.50".
	 */
	DecimalFormat myformat = new DecimalFormat("0.00");

	/**
	 * distance is kilometres and time is minutes, both used directly in the formulas. endTime must
	 * match the "yyyy-MM-dd HH:mm:ss" pattern of dateDiff, as must the stored start time from
	 * getDate1.
	 */
	public CalculatePrice(String distance, Double time, String endTime) {
		String Startmoney = MyApplication.userData.getStartmoney();
		   String Everykm =MyApplication.userData.getEverykm();
		   String Everymin = MyApplication.userData.getEverymin();
		   String Km_Remotestart = MyApplication.userData.getKm_Remotestart();
		   String Everykmcharge = MyApplication.userData.getEverykmcharge();
		   String chargehours = MyApplication.userData.getChargehours();
		   String chargemoney = MyApplication.userData.getChargemoney();
		   String nightService_starttime=MyApplication.userData.getNightService_starttime();
		   String nightService_stoptime=MyApplication.userData.getNightService_stoptime();
		   String nightService_everymincharge=MyApplication.userData.getNightService_everymincharge();
		   String nightService_capsmin=MyApplication.userData.getNightService_capsmin();
		   String startTime=MyApplication.userData.getDate1();
		   String estimateTime=MyApplication.userData.getNowestimateTime();           //预估用时
		   String chargehours_containskmnum=MyApplication.userData.getChargehours_containskmnum();      //公里数
		   String NowTypeCrossCity=MyApplication.userData.getNowTypeCrossCity();
		   // The trailing space lets the night hours be appended. For example, today's date plus
		   // "22" plus ":00:00" gives a full timestamp. Both night bounds use today's date, except
		   // a night that spans midnight: it started yesterday when the order starts before
		   // today's night end, else it ends tomorrow.
		   SimpleDateFormat sDateFormat=new SimpleDateFormat("yyyy-MM-dd ");
		   String DATE = sDateFormat.format(new Date()); 
		   String nightStartDate= DATE+nightService_starttime+":00:00";
		   String nightEndDate= DATE+nightService_stoptime+":00:00";
		   if(Integer.parseInt(nightService_stoptime)<Integer.parseInt(nightService_starttime)){//晚间服务跨过午夜
			   long oneDay=24*60*60*1000L;
			   if(this.dateDiff(startTime, nightEndDate)>0){
				   nightStartDate=sDateFormat.format(new Date(System.currentTimeMillis()-oneDay))+nightService_starttime+":00:00";
			   }else{
				   nightEndDate=sDateFormat.format(new Date(System.currentTimeMillis()+oneDay))+nightService_stoptime+":00:00";
			   }
		   }
		     
		   // Each difference is minutes from the first timestamp to the second, so a positive
		   // value means the order time lies before the night bound; e.g. start 21:30 and night
		   // start 22:00 give StartTimeDifference 30.
		   Long StartTimeDifference=this.dateDiff(startTime, nightStartDate);//订单开始时间和晚间服务开始时间差值
		   Long StartETimeDifference=this.dateDiff(startTime, nightEndDate);//订单开始时间和晚间服务结束时间差值
		   Long endTimeDifference=this.dateDiff(endTime, nightEndDate);
		   Long EndSTimeDifference=this.dateDiff(endTime, nightStartDate);
		   if(StartTimeDifference==0) StartTimeDifference=-1L;//在晚间服务开始的那一分钟开始，算在时间段内开始
		   if(endTimeDifference==0) endTimeDifference=1L;//在晚间服务结束的那一分钟结束，算在时间段内结束
		   // These parses run for every order type, so each of these tariff strings must be
		   // numeric even when the chosen rule ignores it, or Double.parseDouble throws
		   // NumberFormatException.
		   double EVERYMIN=Double.parseDouble(Everymin);
		   double NIGHTSERVICE_CAPSMIN=Double.parseDouble(nightService_capsmin) ;
		   double NIGHTSERVICE_EVERYMINCHARGE=Double.parseDouble(nightService_everymincharge);
		   double EVERYKM=Double.parseDouble(Everykm);
		   double KM_REMOTESTART=Double.parseDouble(Km_Remotestart);
		   double EVERYKMCHARGE=Double.parseDouble(Everykmcharge);
		   double DISTANCE=Double.parseDouble(distance);
		   double CHARGEHOURS_CONTAINSKMNUM=Double.parseDouble(chargehours_containskmnum);
	         Log.e("------",chargehours+"价钱，--跨城加收-"+chargemoney+"-----");
		   
		   if(NowTypeCrossCity.equals("5")){//包车
			   
			   double ESTIMATETIME=Double.parseDouble(estimateTime);   
			   double CHARGEHOURS=Double.parseDouble(chargehours);
			   // Worked case: 4 booked hours at 100 per hour with 20 km included per hour gives
			   // priceTime 400 and mileage 80.
			   double priceTime = ESTIMATETIME*CHARGEHOURS; //包车时间费用

			   double mileage = ESTIMATETIME*CHARGEHOURS_CONTAINSKMNUM;       //包含公里数
			   double timeE = time/60 ;          //时间转化.时
			   // Within the booked hours only kilometres beyond the included mileage cost extra:
			   // 90 km in the example adds 10 times EVERYKM.
			   if(timeE<=ESTIMATETIME){	 
				   Log.e("---timeE--",timeE+"timeE");
				   if(mileage>=DISTANCE){
					   price = myformat.format(priceTime);
				   }
				   else if(mileage<DISTANCE){
					   double Smileage = DISTANCE -mileage ;
					   double priceM = EVERYKM * Smileage ;
					   price = myformat.format(priceTime + priceM);
				   }
				  }
			   else if(timeE>ESTIMATETIME){	
				   
				  Log.e("---timeE--",timeE+"timeE");				    		
				  // Overtime is charged per started hour. For example, 270 minutes against 4
				  // booked hours gives times 0.5, rounded up to one extra hour, so priceTimes is
				  // 100 + 400 = 500 and whatf adds another 20 included km.
				  double times = (time - 60*ESTIMATETIME) / 60;
			    int timehow = (int) times;
			    double timeorther = (timeE - ESTIMATETIME); 
			    int whatf = (int) timeorther;
			    if(timeorther>whatf){
				  whatf = whatf + 1;
				 
			   }
			    mileage = mileage+whatf*CHARGEHOURS_CONTAINSKMNUM;
			    Log.d("======", timeE+"");
			    Log.d("------",mileage+"");
			    Log.d("wwwwww", timeorther+"");
			    Log.d("nnnnnn",timehow+"");
			    double priceTimes;
			   if(times-timehow>0){				  
				   priceTimes = (timehow+1)*CHARGEHOURS + ESTIMATETIME*CHARGEHOURS;
			   }else{
				   priceTimes = timehow*CHARGEHOURS + ESTIMATETIME*CHARGEHOURS;
			}
			   if(mileage>=DISTANCE){
				   price = myformat.format(priceTimes);
			}else if(mileage<DISTANCE){
				   double Smileage = DISTANCE -mileage ;
				   double priceM = EVERYKM * Smileage ;
				   price = myformat.format(priceTimes+ priceM);
			   }
			   } 
		   }else if(NowTypeCrossCity.equals("6")){//跨城
			   
			   
			   double STARTMONEY=Double.parseDouble(Startmoney);
			   double CHARGEMONEY=Double.parseDouble(chargemoney);
			   
			   double journeyPrice = EVERYKM*DISTANCE; 
			   double JOURNEYPRICE;
			   
			   // Kilometres beyond KM_REMOTESTART pay EVERYKMCHARGE on top of the base rate: 30 km
			   // at 2 per km with a 20 km threshold and a surcharge of 1 gives 60 + 10 = 70.
			   if(DISTANCE>KM_REMOTESTART){
				   JOURNEYPRICE = journeyPrice+(DISTANCE - KM_REMOTESTART)*EVERYKMCHARGE;  //路程费用 
			   }else{
				   JOURNEYPRICE =journeyPrice;
			   }
			   // Overlap test: the order starts before night end and ends after night start.
			   if(StartETimeDifference>0&&EndSTimeDifference<0){//订单与晚间服务时间段有重叠
				   // The zero adjustments above leave StartTimeDifference and endTimeDifference
				   // never zero, so any overlapping order lands in exactly one of these four sign
				   // cases. Night minutes are capped at NIGHTSERVICE_CAPSMIN in every case; here
				   // they equal the whole order time.
				   if(StartTimeDifference<0&&endTimeDifference>0){//订单完全在晚间服务时间段内
					   double picTime1=(time*EVERYMIN);
					  double picTime2;
					   if (time > NIGHTSERVICE_CAPSMIN) {
						picTime2 = NIGHTSERVICE_CAPSMIN * NIGHTSERVICE_EVERYMINCHARGE;    //晚间服务费
					}else{
					   picTime2 = (time) * NIGHTSERVICE_EVERYMINCHARGE;    //晚间服务费 
					} 
					   picTime =picTime1+ picTime2;
				   }else if(StartTimeDifference>0&&endTimeDifference<0){//订单覆盖整个晚间服务时间段
					   double picTime1=(time*EVERYMIN);
					  // A ride covering the whole night window is charged the cap directly,
					  // whatever the window length.
					  double picTime2=(NIGHTSERVICE_CAPSMIN) * NIGHTSERVICE_EVERYMINCHARGE;             //晚间服务费  
					   picTime =picTime1+ picTime2;   
				   } else if(StartTimeDifference>0&&endTimeDifference>0){//订单在晚间服务开始前开始，在晚间服务时间段内结束
					   double picTime1=(time*EVERYMIN);
					   // Night minutes here run from night start to the order end; e.g. night
					   // start 22:00 and end 22:40 give 40.
					   long TIME=this.dateDiff(nightStartDate, endTime);   //晚间时间端
					   double picTime2;
					   if(TIME>NIGHTSERVICE_CAPSMIN){
						picTime2=NIGHTSERVICE_CAPSMIN * NIGHTSERVICE_EVERYMINCHARGE;        //晚间服务费
					   }else{
					   picTime2=TIME * NIGHTSERVICE_EVERYMINCHARGE;             //晚间服务费
					   }
					   picTime =picTime1+ picTime2;   
				   }
				   else if(StartTimeDifference<0&&endTimeDifference<0){//订单在晚间服务时间段内开始，在晚间服务结束后结束
					   double picTime1=(time*EVERYMIN);
					   double picTime2;
					   // Night minutes here run from the order start to night end, the value
					   // already held in StartETimeDifference.
					   if(StartETimeDifference>NIGHTSERVICE_CAPSMIN){
						picTime2=NIGHTSERVICE_CAPSMIN * NIGHTSERVICE_EVERYMINCHARGE;        //晚间服务费
					   }else{
					   picTime2=StartETimeDifference * NIGHTSERVICE_EVERYMINCHARGE;             //晚间服务费
					   }
					   picTime =picTime1+ picTime2;   
				   }
			   }else{
				 // No overlap: only the per-minute fee applies.
				 picTime = (time*EVERYMIN);   
			   }
			   
			   
			   
			   
			   
			   
			   
			   
			   
			   
			   // The cross-city fare adds CHARGEMONEY to the same sum the city rule uses.
			   price = myformat.format(picTime + STARTMONEY + CHARGEMONEY + JOURNEYPRICE);
				   
	   }else{//市内
		   double STARTMONEY=Double.parseDouble(Startmoney);
		  
		   
		   double journeyPrice = EVERYKM*DISTANCE; 
		   double JOURNEYPRICE;
		   
		   if(DISTANCE>KM_REMOTESTART){
			   JOURNEYPRICE = journeyPrice+(DISTANCE - KM_REMOTESTART)*EVERYKMCHARGE;  //路程费用 
		   }else{
			   JOURNEYPRICE =journeyPrice;
		   }
		   // Same overlap cases and caps as the cross-city rule.
		   if(StartETimeDifference>0&&EndSTimeDifference<0){//订单与晚间服务时间段有重叠
			   if(StartTimeDifference<0&&endTimeDifference>0){//订单完全在晚间服务时间段内
				   double picTime1=(time*EVERYMIN);
				  double picTime2;
				   if (time > NIGHTSERVICE_CAPSMIN) {
					picTime2 = NIGHTSERVICE_CAPSMIN * NIGHTSERVICE_EVERYMINCHARGE;    //晚间服务费
				}else{
				   picTime2 = (time) * NIGHTSERVICE_EVERYMINCHARGE;    //晚间服务费 
				} 
				   picTime =picTime1+ picTime2;
			   }else if(StartTimeDifference>0&&endTimeDifference<0){//订单覆盖整个晚间服务时间段
				   double picTime1=(time*EVERYMIN);
				  double picTime2=(NIGHTSERVICE_CAPSMIN) * NIGHTSERVICE_EVERYMINCHARGE;             //晚间服务费  
				   picTime =picTime1+ picTime2;   
			   } else if(StartTimeDifference>0&&endTimeDifference>0){//订单在晚间服务开始前开始，在晚间服务时间段内结束
				   double picTime1=(time*EVERYMIN);
				   long TIME=this.dateDiff(nightStartDate, endTime);   //晚间时间端
				   double picTime2;
				   if(TIME>NIGHTSERVICE_CAPSMIN){
					picTime2=NIGHTSERVICE_CAPSMIN * NIGHTSERVICE_EVERYMINCHARGE;        //晚间服务费
				   }else{
				   picTime2=TIME * NIGHTSERVICE_EVERYMINCHARGE;             //晚间服务费
				   }
				   picTime =picTime1+ picTime2;   
			   }
			   else if(StartTimeDifference<0&&endTimeDifference<0){//订单在晚间服务时间段内开始，在晚间服务结束后结束
				   double picTime1=(time*EVERYMIN);
				   double picTime2;
				   if(StartETimeDifference>NIGHTSERVICE_CAPSMIN){
					picTime2=NIGHTSERVICE_CAPSMIN * NIGHTSERVICE_EVERYMINCHARGE;        //晚间服务费
				   }else{
				   picTime2=StartETimeDifference * NIGHTSERVICE_EVERYMINCHARGE;             //晚间服务费
				   }
				   picTime =picTime1+ picTime2;   
			   }
		   }else{
			 picTime = (time*EVERYMIN);   
		   }

		   // City fare: time and night fee plus start money plus distance fee, without the
		   // cross-city charge.
		   price = myformat.format(picTime+STARTMONEY+JOURNEYPRICE);
		   
	   }
}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}


	 /**
     * 时间差
     * @param startTime  开始时间
     * @param endTime    结束时间
     * @return   minute时间差的值
     */ 
    @SuppressLint("SimpleDateFormat")
    public Long dateDiff(String  startTime, String endTime) { 
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");    
        long nd = 1000 * 24 * 60 * 60;// 一天的毫秒数   
        long nh = 1000 * 60 * 60;// 一小时的毫秒数   
        long nm = 1000 * 60;// 一分钟的毫秒数   
        long ns = 1000;// 一秒钟的毫秒数   
        long diff;
        long day = 0 ;
        long hour = 0;
        long min = 0;
        long sec = 0;
        long minute = 0;
        try { 
            // 获得两个时间的毫秒时间差异    
            diff = sd.parse(endTime).getTime()    
                    - sd.parse(startTime).getTime();    
          
            // The day, hour and minute parts recombine to diff truncated to whole minutes.
            // Remainders keep the sign of diff, so negatives work too: a diff of -90,500 ms gives
            // min -1 and minute -1, while 135,000 ms gives 2.
            day = diff / nd;// 计算差多少天    
            hour = diff % nd / nh;// 计算差多少小时    
            min = diff % nd % nh / nm;// 计算差多少分钟    
            sec = diff % nd % nh % nm / ns;// 计算差多少秒  
            minute = day*24*60+hour*60+min;
        } catch (ParseException e) {
            // A string that fails to parse makes the method return 0, the same as equal times.
            e.printStackTrace(); 
        }   
        return minute;   
    } 



}
