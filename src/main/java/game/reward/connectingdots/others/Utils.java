/*
 * Wraps one private SharedPreferences file and reads or writes each setting the app keeps there:
 * read, watch and visit timers, flags, stored id strings and call timestamps. Four key families
 * (plain, f, B and Bf) each pair a setLastTime method that records calls with a checkTime method
 * that reports whether a block is over. Two recorded calls less than 20 minutes apart start a
 * 5-hour block, and while the plain or f block is active, fId or fbadId returns null.
 */
package game.reward.connectingdots.others;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

import game.reward.connectingdots.aes.AESHelper;
import game.reward.connectingdots.aes.Init;

import java.util.Random;

public class Utils {

	SharedPreferences myPr;
	Context mcontext;
	/**
	 * Block length in milliseconds used by every checkTime method: 18000000 ms is 5 hours.
	 */
	Long fixtime=18000000L;

	String pref_name = Common.pref_name;

	/**
	 * Largest gap in milliseconds between two recorded calls that still starts a block: 1200000 ms
	 * is 20 minutes.
	 */
	Long intervalTIme=1200000L;
	public Utils(Context context) {
		mcontext = context;
		// All settings live in the single private preferences file named by Common.pref_name.
		myPr = mcontext.getSharedPreferences(pref_name, Context.MODE_PRIVATE);
	}
	//-------------------------------Read and Earn-----------------------------------------------

	public void setReadEarnLastTime(String lastDate,int intervalTime)
	{
		// The date string and its interval go into one edit, so a single apply stores both; the
		// getters fall back to an empty string and 0 when nothing was saved.
		Editor edit = myPr.edit();
		edit.putString("ReadEarnLastTime",lastDate);
		edit.putInt("intervalTime",intervalTime);
		edit.apply();
	}
	public String getReadEarnLastTime()
	{
		return myPr.getString("ReadEarnLastTime","");
	}
	public int getReadEarnIntervalTime()
	{
		return myPr.getInt("intervalTime",0);
	}
	//-------------------------------Watch and Earn-----------------------------------------------

	public void setWatchEarnLastTime(String lastDate,int intervalTime)
	{
		// Same pairing as the read timer but under separate keys, so the two timers never
		// overwrite each other.
		Editor edit = myPr.edit();
		edit.putString("WatchEarnLastTime",lastDate);
		edit.putInt("intervalTimeWatch",intervalTime);
		edit.apply();
	}
	public String getWatchEarnLastTime()
	{
		return myPr.getString("WatchEarnLastTime","");
	}
	public int getWatchEarnIntervalTime()
	{
		return myPr.getInt("intervalTimeWatch",0);
	}


	//-------------------------------Visit and Earn-----------------------------------------------

	public void setVisitLastTime(Long lastDate)
	{
		// Unlike the read and watch timers, the visit time is a long and its interval is saved by
		// a separate method; both getters return 0 before the first save.
		Editor edit = myPr.edit();
		edit.putLong("VisitLastTime",lastDate);
		edit.apply();
	}
	public void setVisitIntervalTime(long intervalTime)
	{
		Editor edit = myPr.edit();
		edit.putLong("intervalTimeVisit",intervalTime);
		edit.apply();
	}
	public Long getVisitLastTime()
	{
		return myPr.getLong("VisitLastTime",0);
	}
	public long getVisitIntervalTime()
	{
		return myPr.getLong("intervalTimeVisit",0);
	}

	public void setPremiumAppsInstall(boolean status)
	{
		Editor edit = myPr.edit();
		edit.putBoolean("papps", status);
		// commit writes synchronously on the calling thread, unlike apply elsewhere in this class;
		// its boolean result is ignored.
		edit.commit();
	}

	public boolean getPremiumAppsInstall()
	{
		return myPr.getBoolean("papps", false);
	}

	public void setHour(int hour)
	{
		Editor edit = myPr.edit();
		edit.putInt("hour",hour);
		edit.apply();
	}

	public int getHour()
	{
		// Defaults to 1 when no hour was stored.
		return myPr.getInt("hour",1);
	}
	public boolean clickSound()
	{
		// Defaults to true when the key is unset.
		return myPr.getBoolean("clickSound", true);
	}

	public String fId(){
		// The stored key is returned only while checkTimeI reports no active block; during a block
		// the result is null even when a value exists. Each call also runs checkTimeI's reset of
		// the block key.
		if(checkTimeI()){
			if(myPr.getString("key", null)!=null){
				return myPr.getString("key", null);
			}
			else{
				return null;
			}
		}
		else
			return null;
	}

	public String UINId(){
		// Like each id getter below without a time check, the if/else returns the stored string or
		// null, the same as one getString call with a null default.
		if(myPr.getString("unityInterstitial", null)!=null){
			return myPr.getString("unityInterstitial", null);
		}
		else{
			return null;
		}

	}

	public String StartAppAdId(){
		if(myPr.getString("startAppAdId", null)!=null){
			return myPr.getString("startAppAdId", null);
		}
		else{
			return null;
		}

	}


	public String UbId(){
		if(myPr.getString("unityBanner", null)!=null){
			return myPr.getString("unityBanner", null);
		}
		else{
			return null;
		}

	}
	public String rewardedPlacementId(){
		if(myPr.getString("rewardedPlacementId", null)!=null){
			return myPr.getString("rewardedPlacementId", null);
		}
		else{
			return null;
		}

	}
	public String bId(){
		if(myPr.getString("banner", null)!=null){
			return myPr.getString("banner", null);
		}
		else{
			return null;
		}

	}

	public String rId(){
		if(myPr.getString("rid", null)!=null){
			return myPr.getString("rid", null);
		}
		else
		{
			return null;
		}

	}

	public void setFirstTimeFindDifference(){
		Editor edit = myPr.edit();
		edit.putBoolean("setFirstTimeFindDifference", true);
		edit.apply();
	}

	public String uvId(){
		if(myPr.getString("uvid", null)!=null){
			return myPr.getString("uvid", null);
		}
		else
		{
			return null;
		}

	}
	public String nadId(){
		if(myPr.getString("nadId", null)!=null){
			return myPr.getString("nadId", null);
		}
		else
		{
			return null;
		}

	}
	public String frId(){
		if(myPr.getString("frid", null)!=null){
			return myPr.getString("frid", null);
		}
		else
		{
			return null;
		}

	}

	public String fbnadId(){
		if(myPr.getString("fbnadId", null)!=null){
			return myPr.getString("fbnadId", null);
		}
		else
		{
			return null;
		}

	}

	public String fbnadIdStatusW(){
		if(myPr.getString("fbnadIdStatusW", null)!=null){
			return myPr.getString("fbnadIdStatusW", null);
		}
		else
		{
			return null;
		}

	}

	public String fbnadIdSingle(){
		if(myPr.getString("fbnadIdSingle", null)!=null){
			return myPr.getString("fbnadIdSingle", null);
		}
		else
		{
			return null;
		}

	}

	public String fbadId(){

		// Gated by checkTimeIf, the f-family counterpart of the check in fId.
		if(checkTimeIf()){
			if(myPr.getString("fbadId", null)!=null){
				return myPr.getString("fbadId", null);
			}
			else
			{
				return null;
			}
		}
		else
			return null;

	}

	public String fbbanneradId(){
		if(myPr.getString("fbbanneradId", null)!=null){
			return myPr.getString("fbbanneradId", null);
		}
		else
		{
			return null;
		}

	}

	/**
	 * A stored 0 means no block: now minus 0 is far above fixtime, so the result is true. After a
	 * block starts, it returns false until more than 5 hours have passed, then resets the key to 0
	 * and returns true. Example: a block begun 299 minutes ago gives false, one begun 301 minutes
	 * ago gives true.
	 */
	public boolean checkTimeI(){
		long blockStart=myPr.getLong("last_clkTime", 0);
		long sinceBlockStart= System.currentTimeMillis()-blockStart;
		// The zero-difference case only arises when the stored time equals the current
		// millisecond.
		if(sinceBlockStart==0||sinceBlockStart>fixtime){
			Editor edit = myPr.edit();
			edit.putLong("last_clkTime", 0);
			edit.apply();
			return true;
		}
		else{
			return false;
		}
	}

	/**
	 * Records one call in a two-slot window. Example: calls at minute 0 and minute 15 give a gap
	 * of 900000 ms, below 20 minutes, so last_clkTime is set to now and a 5-hour block begins;
	 * calls at minute 0 and minute 25 instead move the first slot to minute 25.
	 */
	public void setLastTime(){

		long startTime=System.currentTimeMillis();

		long storedFirstClick=myPr.getLong("last_clkTimeFirst", 0);
		if(storedFirstClick>0){
			Editor edit = myPr.edit();
			edit.putLong("last_clkTimeSecond",startTime);
			edit.commit();
			long firstClickTime=myPr.getLong("last_clkTimeFirst", 0);
			long secondClickTime=myPr.getLong("last_clkTimeSecond", 0);
			long clickGap=secondClickTime-firstClickTime;
            Log.e("cgetF:",String.valueOf(firstClickTime));
            Log.e("cgetS:",String.valueOf(secondClickTime));
            Log.e("intervalTimeDiff:",String.valueOf(clickGap));
			if(clickGap<intervalTIme){
				long time2=System.currentTimeMillis();
				Log.e("bbb1","fgfh");
				Editor edit2 = myPr.edit();
				edit2.putLong("last_clkTime",time2);
				// Both slots are cleared so counting after the block restarts from a fresh first
				// call.
				edit2.putLong("last_clkTimeSecond",0);
				edit2.putLong("last_clkTimeFirst",0);
				edit2.apply();
			}
			else{
				// A gap of 20 minutes or more drops the old first call and treats this one as the
				// new first, so only consecutive pairs are compared.
				Editor edit2 = myPr.edit();
				edit2.putLong("last_clkTimeSecond",0);
				edit2.putLong("last_clkTimeFirst",System.currentTimeMillis());
				edit2.apply();
			}
            Log.e("last_clkTimeSecond:",String.valueOf(myPr.getLong("last_clkTimeSecond", 0)));
		}
		else{
			// A stored 0 means no pending first call, which is also the state right after a block
			// began.
			Editor edit2 = myPr.edit();
			edit2.putLong("last_clkTimeFirst",startTime);
			edit2.apply();
            Log.e("last_clkTimeFirst:",String.valueOf(myPr.getLong("last_clkTimeFirst", 0)));
		}
	}

	/**
	 * Same logic as checkTimeI over the last_clkTimef key.
	 */
	public boolean checkTimeIf(){
		long blockStart=myPr.getLong("last_clkTimef", 0);
		long sinceBlockStart= System.currentTimeMillis()-blockStart;
		if(sinceBlockStart==0||sinceBlockStart>fixtime){
			Editor edit = myPr.edit();
			edit.putLong("last_clkTimef", 0);
			edit.apply();
			return true;
		}
		else{
			return false;
		}
	}

	/**
	 * Same two-call rule as setLastTime but on the f keys, so its block only affects checkTimeIf
	 * and fbadId.
	 */
	public void setLastTimef(){

		long startTime=System.currentTimeMillis();

		long storedFirstClick=myPr.getLong("last_clkTimefFirst", 0);
		if(storedFirstClick>0){
			Editor edit = myPr.edit();
			edit.putLong("last_clkTimefSecond",startTime);
			edit.commit();
			long firstClickTime=myPr.getLong("last_clkTimefFirst", 0);
			long secondClickTime=myPr.getLong("last_clkTimefSecond", 0);
			long clickGap=secondClickTime-firstClickTime;
            Log.e("cgetF:",String.valueOf(firstClickTime));
            Log.e("cgetS:",String.valueOf(secondClickTime));
            Log.e("intervalTimeDiff:",String.valueOf(clickGap));
			if(clickGap<intervalTIme){
				long time2=System.currentTimeMillis();
				Log.e("bbb1","fgfh");
				Editor edit2 = myPr.edit();
				edit2.putLong("last_clkTimef",time2);
				edit2.putLong("last_clkTimefSecond",0);
				edit2.putLong("last_clkTimefFirst",0);
				edit2.apply();
			}
			else{
				Editor edit2 = myPr.edit();
				edit2.putLong("last_clkTimefSecond",0);
				edit2.putLong("last_clkTimefFirst",System.currentTimeMillis());
				edit2.apply();
			}
            Log.e("last_clkTimefSecond:",String.valueOf(myPr.getLong("last_clkTimefSecond", 0)));
		}
		else{
			Editor edit2 = myPr.edit();
			edit2.putLong("last_clkTimefFirst",startTime);
			edit2.apply();
            Log.e("last_clkTimefFirst:",String.valueOf(myPr.getLong("last_clkTimefFirst", 0)));
		}
	}
	/**
	 * Same logic as checkTimeI over last_clkTimeB, plus a log line for each outcome.
	 */
	public boolean checkTimeB(){
		long blockStart=myPr.getLong("last_clkTimeB", 0);
		long sinceBlockStart= System.currentTimeMillis()-blockStart;
		if(sinceBlockStart==0||sinceBlockStart>fixtime){
			Editor edit = myPr.edit();
			edit.putLong("last_clkTimeB", 0);
			edit.apply();
			Log.e("bbb2","fgfh");
			return true;
		}
		else{
			Log.e("bbb3","fgfh");
			return false;
		}
	}

	/**
	 * B-family version of setLastTime; a short gap sets last_clkTimeB, which checkTimeB reads.
	 */
	public void setLastTimeB(){

		long startTime=System.currentTimeMillis();

		long storedFirstClick=myPr.getLong("last_clkTimeBFirst", 0);
		if(storedFirstClick>0){
			Editor edit = myPr.edit();
			edit.putLong("last_clkTimeBSecond",startTime);
			edit.commit();
			long firstClickTime=myPr.getLong("last_clkTimeBFirst", 0);
			long secondClickTime=myPr.getLong("last_clkTimeBSecond", 0);
			long clickGap=secondClickTime-firstClickTime;
            Log.e("cgetF:",String.valueOf(firstClickTime));
            Log.e("cgetS:",String.valueOf(secondClickTime));
            Log.e("intervalTimeDiff:",String.valueOf(clickGap));
			if(clickGap<intervalTIme){
				long time2=System.currentTimeMillis();
				Log.e("bbb1","fgfh");
				Editor edit2 = myPr.edit();
				edit2.putLong("last_clkTimeB",time2);
				edit2.putLong("last_clkTimeBSecond",0);
				edit2.putLong("last_clkTimeBFirst",0);
				edit2.apply();
			}
			else{
				Editor edit2 = myPr.edit();
				edit2.putLong("last_clkTimeBSecond",0);
				edit2.putLong("last_clkTimeBFirst",System.currentTimeMillis());
				edit2.apply();
			}

            Log.e("last_clkTimeBSecond:",String.valueOf(myPr.getLong("last_clkTimeBSecond", 0)));
		}
		else{
			Editor edit2 = myPr.edit();
			edit2.putLong("last_clkTimeBFirst",startTime);
			edit2.apply();
            Log.e("last_clkTimeBFirst:",String.valueOf(myPr.getLong("last_clkTimeBFirst", 0)));
		}

	}

	/**
	 * Same logic as checkTimeI over last_clkTimeBf.
	 */
	public boolean checkTimeBf(){
		long blockStart=myPr.getLong("last_clkTimeBf", 0);
		long sinceBlockStart= System.currentTimeMillis()-blockStart;
		if(sinceBlockStart==0||sinceBlockStart>fixtime){
			Editor edit = myPr.edit();
			edit.putLong("last_clkTimeBf", 0);
			edit.apply();
			return true;
		}
		else{
			return false;
		}
	}

	/**
	 * Bf-family version of setLastTime; a short gap sets last_clkTimeBf for checkTimeBf.
	 */
	public void setLastTimeBf(){

		long startTime=System.currentTimeMillis();

		long storedFirstClick=myPr.getLong("last_clkTimeBfFirst", 0);
		if(storedFirstClick>0){
			Editor edit = myPr.edit();
			edit.putLong("last_clkTimeBfSecond",startTime);
			edit.commit();
			long firstClickTime=myPr.getLong("last_clkTimeBfFirst", 0);
			long secondClickTime=myPr.getLong("last_clkTimeBfSecond", 0);
			long clickGap=secondClickTime-firstClickTime;
            Log.e("cgetF:",String.valueOf(firstClickTime));
            Log.e("cgetS:",String.valueOf(secondClickTime));
            Log.e("intervalTimeDiff:",String.valueOf(clickGap));
			if(clickGap<intervalTIme){
				long time2=System.currentTimeMillis();
				Editor edit2 = myPr.edit();
				edit2.putLong("last_clkTimeBf",time2);
				edit2.putLong("last_clkTimeBfSecond",0);
				edit2.putLong("last_clkTimeBfFirst",0);
				edit2.apply();
			}
			else{
				Editor edit2 = myPr.edit();
				edit2.putLong("last_clkTimeBfSecond",0);
				edit2.putLong("last_clkTimeBfFirst",System.currentTimeMillis());
				edit2.apply();
			}
		}
		else{
			Editor edit2 = myPr.edit();
			edit2.putLong("last_clkTimeBfFirst",startTime);
			edit2.apply();
		}
	}
	/**
	 * Decrypts the given string with AESHelper using the key from Init; any exception during
	 * decryption yields null instead of propagating.
	 */
	private String getOriginalURL(String url)
	{
		try
		{		return AESHelper.decrypt(new Init(mcontext).k(),url);
		}
		catch (Exception e) {
			return null;
		}
	}

	public int randomNum(){
		// Upper bound for getRandomNum, defaulting to 2 when unset.
		return myPr.getInt("randnum", 2);
	}
	public int getRandomNum() {
		Random rand = new Random();
		// (n-1)+1 is just n, so nextInt(n)+1 returns 1 to n inclusive; with the default 2 the
		// result is 1 or 2. A stored value of 0 or below makes nextInt throw
		// IllegalArgumentException.
		return rand.nextInt((randomNum()-1) + 1) + 1;
	}

}
