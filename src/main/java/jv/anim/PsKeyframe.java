package jv.anim;

import java.util.Enumeration;
import java.util.Vector;

import jv.object.PsDebug;
import jv.object.PsUtil;
import jv.project.PgGeometry;

/**
 * Keyframe animation: keys are kept in ascending time order and all hold the same geometry class.
 * m_inter receives the copied or blended geometry for the current time. Key times count as equal
 * within 1.0e-10.
 */
public class PsKeyframe	extends 	PgGeometry 
							implements	PsKeyframeIf, 
										PsTimeListenerIf {
	protected double		m_currentTime;
	protected PgGeometry	m_inter;
	protected Vector		m_list = new Vector(); 
	protected String		m_className;	// class name of interpolated object
	protected boolean		m_bShowKeysOnly;// if true, show only keys of interpolated object
//	constructor
	public						PsKeyframe(){	
		Class	ourClass = this.getClass(); 
		// Same exact-class guard as elsewhere: subclasses must call init themselves.
		if (ourClass == (keyframeClass != null ? keyframeClass : (keyframeClass = loadClass("jv.anim.PsKeyframe"))))
			init();
	} 	
	static private Class keyframeClass;


	/** set geometry as current object to interpolate */
	public void		setObject(PgGeometry obj)	{	m_inter = obj;	}
	/** get key object of index ki  */
	public PgGeometry	getObject(int ki) {
		PsKey key = getKey(ki);
		if(key == null) return null;
		return key.getObject();
	}
	public PgGeometry	getObject(double time) {
		PsKey key = getKey(time);
		if(key == null) return null;
		return key.getObject();
	}
	public PgGeometry	getNextObject(double time) {
		PsKey key = getNextKey(time);
		if(key == null) return null;
		return key.getObject();
	}
	/** get time of last key of animation  */
	public double	getTimeOfLastKey()			{	return getKey(getNumOfKeys()-1).getTime();	}	
	public double	getTimeOfFirstKey()			{	return getKey(0).getTime();	}	
	/** get time of previous to m_currentTime to given time in a keyframe animation */ 
	public double	getTimeOfPreviousKey(){	
	// check if current key is the first one, 
	// if so return time of first key, otherwise time of previous key
		if(Math.abs(getKey(m_currentTime).getTime()-m_currentTime) < 1.0e-10
			&& getIndexOfKey(getKey(m_currentTime)) != 0)
			return getKey(getIndexOfKey(getKey(m_currentTime))-1).getTime();
		else
			return getKey(m_currentTime).getTime();	
	}
	/** get time of next to m_currentTime to given time in a keyframe animation */
	public double	getTimeOfNextKey(){	
		// Past the last key this clamps to the last key's time.
		if(getNextKey(m_currentTime) != null)
			return getNextKey(m_currentTime).getTime();
		else
			return getTimeOfLastKey();	
	}
	/** add key object obj at time time to list of keys */
	public int		addKey(PgGeometry obj, double time){	
		// The first key fixes m_className. Later keys of another class are rejected with -1.
		// Otherwise the index of the new or replaced key is returned.
		String className = obj.getClass().getName();
		if(getNumOfKeys() == 0)	{
			// An existing m_inter is reused only if its class matches. Otherwise it is cloned from
			// the key object.
			if(m_inter == null || !m_inter.getClass().getName().equals(className))
				m_inter = (PgGeometry)obj.clone();
			if(m_inter == null)	{
				PsDebug.warning("could not allocate class = "+className);
				return -1;
			}
			m_inter.setName("Interpol of "+getName());
			PsKey key = new PsKey(time, obj); 
			m_list.addElement(key);
			m_className = className;
			return 0;	
		}else{ // test if same class
			if(!m_className.equals(className)){
				PsDebug.warning("try to add wrong class = "+className+
								"\n\t current class type = "+m_className);
				return -1;
			}
			PsKey key1 = getKey(time);	// get added key or smaller neighbour
			// A key within 1.0e-10 of the time is replaced in place, so no duplicate times exist.
			if(key1 != null && Math.abs(key1.getTime()-time) < 1.0e-10) {	// if replace	
				key1.setObject(obj);
				key1.setTime(time);
				return getIndexOfKey(key1);
			}
			PsKey newKey = new PsKey(time, obj); 	// new key	
			if (key1 == null){						// if time is smaller than first time
				m_list.insertElementAt(newKey, 0);
				return 0;
			}else{									// else put it after key1
				PsKey key2 = getNextKey(time);		// get larger neighbour, null if last key
				if (key2 == null){
					m_list.addElement(newKey);		// append key
					return getNumOfKeys()-1;
				}else{ 								
					int place = m_list.indexOf(key2);
					// Inserting at key2's index keeps the list sorted.
					m_list.insertElementAt(newKey, place);	// put in place of key2
					return place;
			} }
		}
	}
	/** get number of keys */
	public int		getNumOfKeys() {
		if(m_list == null) return 0;
		return m_list.size();
	}
	/** set current time given by time event and update. */
	public boolean	setTime(PsTimeEvent event)	{	
		setTime(event.getTime());	
		update(this);	// update Animation
		return true;	}
	/** set current time and interpolate object between neighbouring keys */
	public boolean	setTime(double time)	{	
		if(getNumOfKeys() == 0) return false;	// no keys
		// init sets m_currentTime to infinity, so the first call after init never returns here.
		if(Math.abs(m_currentTime-time) < 1.0e-10) return true;	// this time, no update
		PsKey key1 = getKey(time);				// get previous key or key of time
		if(key1 != null && Math.abs(key1.getTime()-time) < 1.0e-10){	// is a key
			m_inter.copy(key1.getObject());
			m_currentTime = key1.getTime();
			return true;
		}
		PsKey key2 = getNextKey(time);			// get next key, if any
		// The list is not empty, so key2 is the first key here. Times outside the key range clamp
		// to the nearest end key.
		if(key1 == null){							// before first key
			m_inter.copy(key2.getObject());
			m_currentTime = key2.getTime();
			return true;
		}
		if (key2 == null){							// after last key
			m_inter.copy(key1.getObject());
			m_currentTime = key1.getTime();
			return true;
		}
		// The two factors sum to 1. For keys at 0 and 4 and time 1, factor1 is 0.75 and factor2 is
		// 0.25.
		double diff = key2.getTime()-key1.getTime();
		double factor1 = (key2.getTime()-time)/diff;
		double factor2 = (time-key1.getTime())/diff;
		if(!m_bShowKeysOnly){
			m_inter.blend(factor1, key1.getObject(), factor2, key2.getObject());
			m_currentTime = time;
		}else{	// show only key of nearest node
			int index = getIndexOfKey(key2);
			// Weighted choice between the neighbours. With 5 keys, index 2 and factor1 equal to
			// factor2 at 0.5, the test is 1.5 >= 1.0, so key1 is shown. m_currentTime then becomes
			// the key's time, not the requested time.
			if( factor1*(getNumOfKeys()-index) >= factor2*index)
			{	m_inter.copy(key1.getObject());
				m_currentTime = key1.getTime();
			}else
			{	m_inter.copy(key2.getObject());
				m_currentTime = key2.getTime();
			}
		}
		return true;
	}
	/** allocate Memory for list of keys */
	public boolean	alloc(int num, double min, double max, String className){
		// Existing keys are discarded. num = 3, min = 0 and max = 1 give key times 0, 0.5 and 1.
		if(num < 1) { PsDebug.warning("void number of keys"); return false; }
		 //	first allocation of interpolated object
		if(m_inter == null 
			|| !m_inter.getClass().getName().equals(className)){
			m_inter = (PgGeometry)PsUtil.newInstance(className);
		}
		if(m_inter == null) { 
			PsDebug.warning("could not allocate class = "+className); 
			return false; 
		}
		m_inter.setName("Interpol of "+getName());
		m_className = new String(className);	
		double time = min;
		double step = (max-min)/(num-1.0);
		m_list.setSize(0);
		for(int k=0; k< num; k++)
		{	PgGeometry obj = (PgGeometry)PsUtil.newInstance(className);
			obj.setName(getName()+"."+String.valueOf(k));
			PsKey key = new PsKey(time, obj);
			m_list.addElement(key);
			time += step;
		}
		// With num = 1 the step is not finite, and this line moves the single key to max.
		getKey(num-1).setTime(max); // correct time to avoid rounding error
		return true;
	}
	/** rename animation*/
	public void		setName(String name)	{ 
		super.setName(name);
		if(m_inter != null)
			m_inter.setName("Interpol of "+name);
	}
// standard methods of this class
	/** get current animation object */
	public 	PgGeometry	getObject()			{	return m_inter;	}
	/**
	 * Linear scan that relies on ascending order. It returns the key within 1.0e-10 of the time,
	 * else the last key before it, else null when the time precedes every key.
	 */
	protected	PsKey	getKey(double time) { 
		PsKey key =  null;
		for(Enumeration e = m_list.elements(); e.hasMoreElements();)  {
			PsKey key1 = (PsKey) e.nextElement();
			if(Math.abs(key1.getTime()-time) < 1.0e-10) 
				return key1;
			if(!(key1.getTime() < time)) 
				return key;
			key = key1;
		}
		return key;	
	}
	protected	PsKey	getKey(int position) { 
		return (PsKey) m_list.elementAt(position);	
	}
	protected int	getIndexOfKey(PsKey key) { 
		return m_list.indexOf(key);	
	}
	/**
	 * Returns the first key later than time by more than 1.0e-10, or null if there is none.
	 */
	protected PsKey	getNextKey(double time) { 
		for(Enumeration e = m_list.elements(); e.hasMoreElements();) {
			PsKey key = (PsKey) e.nextElement();
			if(key.getTime() > time +1.0e-10) return key;
		} 
		return null;
	}
	private static Class loadClass(String name) {
		try  { return Class.forName(name); 	} 
		catch (ClassNotFoundException e) 
		{ 
			throw new NoClassDefFoundError(e.getMessage()); 
		}
	}
	public void		init()						{ 
		super.init();
		m_list.setSize(0);
		// Infinity makes the next setTime always apply.
		m_currentTime = Double.POSITIVE_INFINITY;
		m_inter = null;
		m_className = null;	
		m_bShowKeysOnly = false;
	}
	/** remove key for time time */
	public void		removeKey(double time){
		PsKey sKey = getKey(time);
		// Only a key within 1.0e-10 of the time is removed.
		if(sKey == null || Math.abs(sKey.getTime()-time) > 1.0e-10) return; // no such key
		m_list.removeElement(sKey);
	}
	/** remove key at index */
	public void	removeKey(int index)		{	m_list.removeElementAt(index);	}
	/** set interpolation of points between keys */
	public void		showKeysOnly(boolean show)	{	m_bShowKeysOnly = show;			}
 	public boolean showKeysOnly()				{	return m_bShowKeysOnly;			}
	
}
