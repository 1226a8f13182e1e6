/*
 * Watches the accelerometer and tells a ShakeListener when fast movement happens twice within a
 * short span. The constructor registers at once and throws UnsupportedOperationException if there
 * is no sensor service or no accelerometer. Events keep arriving until unregisterSensor is called.
 */
package fr.belvoto.tarotmarseillelite;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeDetector implements SensorEventListener
{
	 private Context       m_oContext  ;
	 private float         m_Last_x = -1;
	 private float         m_Last_y = -1;
	 private float         m_Last_z = -1;
	 private int           m_iGesture = 0;
	 private ShakeListener m_Listener;
	 private SensorManager m_Mgr 	   ;
	 private long		   m_iLastMove = 0;
	 private long		   m_iLastGestureTime = 0;
	 
	 /**
	  Receives shake notifications.
	 */
	 public interface ShakeListener {
		/**
		 * Called when the device has been shaken.
		 */
		void onShake() ;
	}
	 
	 public ShakeDetector(Context ctxt) {m_oContext = ctxt; registerSensor();	}
		 
	 public void setListener(ShakeListener s) { m_Listener=s; }

	 @Override
	 public void onAccuracyChanged(Sensor s,int n) {}
	 
	 public void
	 registerSensor()
	 {
	 	m_Mgr=(SensorManager)m_oContext.getSystemService(Context.SENSOR_SERVICE);
	 		
	 	if (m_Mgr==null) 
	 	{
	 		throw new UnsupportedOperationException("Sensors not supported");
	 	}
	 	
	 	boolean accelSupported=m_Mgr.registerListener(this,m_Mgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),SensorManager.SENSOR_DELAY_FASTEST);
	 		
	 	if (!accelSupported) 
	 	{
	 		m_Mgr.unregisterListener(this,m_Mgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
	 		throw new UnsupportedOperationException( "Accelerometer not supported");
	 	}
	 }
	 
	 private long m_iLastSampleTime; 
	 @Override
	 public void
	 onSensorChanged(SensorEvent e)
	 {
	 	if (e.sensor.getType()!=Sensor.TYPE_ACCELEROMETER) return;
	 	long now = System.currentTimeMillis();
	 	// The fast-movement count is reset when no fast movement has been seen for more than 500
	 	// ms.
	 	if (now-m_iLastMove>500) m_iGesture=0;
	 	// Samples within 70 ms of the last processed one are dropped, which also keeps the divisor
	 	// below above 70.
	 	if (now-m_iLastSampleTime<=70) return;
	 	else
	 	{
	 		// Change in the sum of the three axes per elapsed ms, times 10000. Example: a change
	 		// of 3 over 100 ms gives 300, below the 350 threshold.
	 		float speed=Math.abs(e.values[0]+e.values[1]+e.values[2]-m_Last_x-m_Last_y-m_Last_z)/(now-m_iLastSampleTime)*10000.F;
	 		
	 		if (speed>10*35)
	 		{
	 			// Fires on the second fast sample, and only if more than 1000 ms have passed since
	 			// the last shake was reported.
	 			if (++m_iGesture>=2 && now-m_iLastGestureTime>1000)  
	 			{
	 				m_iLastGestureTime=now;
	 				m_iGesture=0;
	 				if (m_Listener!=null) m_Listener.onShake();
	 			}
	 			m_iLastMove=now;
	 		}
	 		
	 		m_iLastSampleTime=now;
	 		m_Last_x = e.values[0];
	 		m_Last_y = e.values[1];
	 		m_Last_z = e.values[2];
	 	}
	 }
	 
	 public void
	 unregisterSensor()
	 {
	 	if (m_Mgr!=null)
	 	{
	 		m_Mgr.unregisterListener(this,m_Mgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
	 		// Cleared so that a second call does nothing.
	 		m_Mgr=null;
	 	}
	 }
}
