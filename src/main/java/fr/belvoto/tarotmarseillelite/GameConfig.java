/*
 * Holds process-wide app state in one lazily created instance. The state covers the current
 * activity, session name, save key, pause and fullscreen flags, a last message and a DeviceInfo
 * listener, plus screen metrics. Until updateScreenSize runs, the scale getters report a 320x480
 * base with ratios of 1, so callers need it run first to get real sizes. getDatabaseName picks a
 * database file from the default locale, and dealSpread draws a random spread of distinct cards
 * from a pool of 22.
 */
package fr.belvoto.tarotmarseillelite;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

import fr.belvoto.ttoolbox.DeviceInfo;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

public class GameConfig {

	private static GameConfig m_Instance			;
	private boolean 		  m_bPaused 		= false	;
	private Activity		  m_oActivity			;
	private String		  	  m_oSessionName		;
	private DeviceInfo 		  m_oListener 		= null	;
	private double 			  m_dMaxWidth 		= 320	;
	private double 			  m_dMaxHeight 		= 480	;
	private double 			  m_dXRatio 		= 1 	;
	private double 			  m_dYRatio 		= 1		;
	private String 		  	  m_sMsg 			= ""	;
	private boolean			  m_bIsFullScreen	= false	;
	private String		  	  m_oSaveKey				;

	private GameConfig() 	{}
	/**
	 * Synchronized so that two threads asking at once cannot each build a separate instance.
	 */
	public static synchronized GameConfig getInstance() {
		if (m_Instance == null) {
			m_Instance = new GameConfig();
		}
		return m_Instance;
	}

	public void setListener( DeviceInfo o ) { m_oListener = o; }
	public DeviceInfo getListener() { return m_oListener; }

	public void setPaused(boolean b) { m_bPaused = b; }
	public boolean getPaused() { return m_bPaused; }

	/**
	 * Example: a 480x800 display gives X 1.5 and Y about 1.667, so the average is about 1.583.
	 */
	public double getAverageScale() { return (m_dXRatio + m_dYRatio) / 2; }
	public double getBaseHeight() { return (m_dMaxHeight); }
	public double getBaseWidth() { return (m_dMaxWidth); }
	public double getScaleX() 
	{
		return ( m_dXRatio );
	}
	public double getScaleY()
	{
		return ( m_dYRatio );
	}
	public double getAspectRatio()
	{
		// Height over width; with the 320x480 defaults this is 1.5.
		return ( m_dMaxHeight/m_dMaxWidth );
	}
	public double getInverseAspectRatio()
	{
		return ( m_dMaxWidth/m_dMaxHeight );
	}

	public Activity getActivity()
	{
		if ( m_oActivity == null ) return null;
		return m_oActivity;
	}
	
	public String getSessionName() { return m_oSessionName; }
	
	public String getSaveKey() { return m_oSaveKey; }
	
	public boolean getFullscreen() { return m_bIsFullScreen; }
	
	public String getDatabaseName()
	{
		// Takes the first two characters of the default locale string, for example "fr" from
		// "fr_FR"; any language other than French gets the English file.
		String oLocale = Locale.getDefault().toString().substring(0, 2);
		if ( oLocale.equalsIgnoreCase("fr")) return "tarot_fr.db";
		else return "tarot_en.db";
	}

	public void setFullscreen( boolean b ) { m_bIsFullScreen = b; }
	
	public void setSaveKey( String o ) { m_oSaveKey = o; }
	
	public String getLastMessage() { return m_sMsg; }

	public void setLastMessage( String s ) { m_sMsg = s; }

	public void clearActivity()
	{
		// Only drops the reference held here; the activity itself is not finished.
		if ( m_oActivity != null ) m_oActivity = null;
	}

	public void setActivity( Activity o )
	{
		m_oActivity = o;
	}

	public void setSessionName(String s)
	{
		m_oSessionName = s;
	}

	// Reads the display size and derives the scale ratios against a 320x480 reference
	public void updateScreenSize( Activity   m )
	{
		try 
		{
            WindowManager wm = (WindowManager) m.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Raw display size in pixels; it replaces the 320x480 base returned by getBaseWidth
            // and getBaseHeight.
            m_dMaxWidth = display.getWidth();
            m_dMaxHeight = display.getHeight();
            // Example: a 720-pixel-wide display gives an X ratio of 2.25.
            m_dXRatio = m_dMaxWidth / 320;
            m_dYRatio = m_dMaxHeight / 480;
		}
		catch ( Exception e )
		{
			// On any failure, falls back to the reference size so all scaling becomes identity.
			m_dMaxWidth = 320;
			m_dMaxHeight = 480;
			m_dXRatio 	= 1;
			m_dYRatio 	= 1;		
		}

	}

    /**
     * The spread name is matched ignoring case: "gitan" deals 3 cards, "croix" 5, "etoile" 7, and
     * any other name 14. s must not be null, since equalsIgnoreCase is called on it.
     */
    public ArrayList<CardInfo> dealSpread( String s )
    {
        ArrayList<CardInfo> spread ;
        int iMax = 0;
        if ( s.equalsIgnoreCase("gitan") )
        {
        	iMax = 3;
            spread = new ArrayList<CardInfo>(iMax);
        }
        else if ( s.equalsIgnoreCase("croix") ) 
        {
        	iMax = 5;
        	spread = new ArrayList<CardInfo>(iMax);
        }
        else if ( s.equalsIgnoreCase("etoile") ) 
        {
        	iMax = 7;
        	spread = new ArrayList<CardInfo>(iMax);
        }
        else
        {
        	iMax = 14;
       	    spread = new ArrayList<CardInfo>(iMax);
        }

    	int index;
        // The pool holds the 22 cards with ids 1 to 22, each paired with a full-size and a small
        // drawable.
        ArrayList<CardInfo> pool = new ArrayList<CardInfo>(22);

    	CardInfo t1 = new CardInfo(1, R.drawable.tarot1, R.drawable.tarot1_small);
        CardInfo t2 = new CardInfo(2, R.drawable.tarot2, R.drawable.tarot2_small);
        CardInfo t3 = new CardInfo(3, R.drawable.tarot3, R.drawable.tarot3_small);
        CardInfo t4 = new CardInfo(4, R.drawable.tarot4, R.drawable.tarot4_small);
        CardInfo t5 = new CardInfo(5, R.drawable.tarot5, R.drawable.tarot5_small);
        CardInfo t6 = new CardInfo(6, R.drawable.tarot6, R.drawable.tarot6_small);
        CardInfo t7 = new CardInfo(7, R.drawable.tarot7, R.drawable.tarot7_small);
        CardInfo t8 = new CardInfo(8, R.drawable.tarot8, R.drawable.tarot8_small);
        CardInfo t9 = new CardInfo(9, R.drawable.tarot9, R.drawable.tarot9_small);
        CardInfo t10 = new CardInfo(10, R.drawable.tarot10, R.drawable.tarot10_small);
        CardInfo t11 = new CardInfo(11, R.drawable.tarot11, R.drawable.tarot11_small);
        CardInfo t12 = new CardInfo(12, R.drawable.tarot12, R.drawable.tarot12_small);
        CardInfo t13 = new CardInfo(13, R.drawable.tarot13, R.drawable.tarot13_small);
        CardInfo t14 = new CardInfo(14, R.drawable.tarot14, R.drawable.tarot14_small);
        CardInfo t15 = new CardInfo(15, R.drawable.tarot15, R.drawable.tarot15_small);
        CardInfo t16 = new CardInfo(16, R.drawable.tarot16, R.drawable.tarot16_small);
        CardInfo t17 = new CardInfo(17, R.drawable.tarot17, R.drawable.tarot17_small);
        CardInfo t18 = new CardInfo(18, R.drawable.tarot18, R.drawable.tarot18_small);
        CardInfo t19 = new CardInfo(19, R.drawable.tarot19, R.drawable.tarot19_small);
        CardInfo t20 = new CardInfo(20, R.drawable.tarot20, R.drawable.tarot20_small);
        CardInfo t21 = new CardInfo(21, R.drawable.tarot21, R.drawable.tarot21_small);
        CardInfo t22 = new CardInfo(22, R.drawable.tarot22, R.drawable.tarot22_small);

        pool.add(t1);pool.add(t2);pool.add(t3);
        pool.add(t4);pool.add(t5);pool.add(t6);
        pool.add(t7);pool.add(t8);pool.add(t9);
        pool.add(t10);pool.add(t11);pool.add(t12);
        pool.add(t13);pool.add(t14);pool.add(t15);
        pool.add(t16);pool.add(t17);pool.add(t18);
        pool.add(t19);pool.add(t20);pool.add(t21);pool.add(t22);

        Random r = new Random();

    	// Draws without replacement: each picked card leaves the pool, so a spread has no
    	// duplicates. At most 14 are drawn from 22, so the pool never empties.
    	for ( int i = 0 ; i < iMax ; i++ )
        {
            // The bound shrinks with the pool, so every remaining card is equally likely; the
            // returned list keeps draw order.
            index = r.nextInt(pool.size());
        	spread.add(pool.get(index));
        	pool.remove(index);
        }
        
        return spread;
    }
	
}
