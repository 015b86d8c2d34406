/*
 * Reads geometry data from a buffered reader through PgMathLoader and places it in this project,
 * either as separate static geometries or as up to three keyframe-animated geometries (element,
 * point and polygon sets). setBufferedReader must be called before read, and showAnimationPanel
 * must be called before read to have an effect. In the animated case read registers this project
 * as time listener of a new PsAnimation, so each time event reaches setTime, which moves every
 * non-null keyframe and updates its animated object. The key-time getters delegate to the first
 * non-null keyframe in the order element, point, polygon.
 */
package jv.loader;

import java.io.BufferedReader;

import jv.anim.PsAnimation;
import jv.anim.PsKeyframe;
import jv.anim.PsKeyframeIf;
import jv.anim.PsTimeEvent;
import jv.geom.PgElementSet;
import jv.geom.PgPointSet;
import jv.geom.PgPolygonSet;
import jv.project.PgGeometry;
import jv.project.PjProject;

public class PjMathView extends PjProject implements PsKeyframeIf {

	/** GeometryList.                                                    */
	protected PgGeometry m_geom[];
	/**	Animated geometry data.                                   		 */
	protected PgMathData m_mathData[];
	/**	Flags whether the data is a keyframe animation or an animation.	 */
	protected boolean m_isKeyAnimation;
	/**
	 * Set by read from the loader; it chooses the time interval steps and whether the keyframes
	 * show their keys only.
	 */
	protected boolean m_isAnimation;
	/**
	 * Only read consults this flag, to decide whether the animation panel is shown.
	 */
	protected boolean m_bShowAnimationPanel = true;
	/** The corresponding animation keyframe object.                     */
	protected PsKeyframe m_elemKeyframe;
	/**
	 * Like m_elemKeyframe, null before read and left null by read unless the data held a geometry
	 * of this kind.
	 */
	protected PsKeyframe m_pointKeyframe;
	protected PsKeyframe m_polyKeyframe;
	// Input reader for a stream (e.g. for applets).
	protected BufferedReader m_bufIn;


	///////////////////////////////////////////////////////////////////////
	//	interface PsKeyframeIf
	///////////////////////////////////////////////////////////////////////

	/**
	 * Returns time of last key.
	 * Works only if a keyframe is set.
	 */
	public double getTimeOfLastKey() {
		// With more than one data block all three keyframes get keys at the same times, so the
		// first non-null one can answer for all of them.
		if(m_elemKeyframe!=null)
			return m_elemKeyframe.getTimeOfLastKey();
		if(m_pointKeyframe!=null)
			return m_pointKeyframe.getTimeOfLastKey();
		return m_polyKeyframe.getTimeOfLastKey();
	}

	////////////////////////////////////////////////////////////////////////
	//	object initialization
	////////////////////////////////////////////////////////////////////////

	/**
	 * Constructor.
	 */
	public PjMathView(String name) {
		super(name);
		// init runs here only for an exact PjMathView, so subclasses are left to call init
		// themselves.
		if(getClass() == PjMathView.class)
			init();
	}

	/**
	 * Reads the data from the input reader and creates geometries or a keyframe animation.
	 */
	public boolean read() {
		// load Data
		PgMathLoader loader=new PgMathLoader();
		// Reads from m_bufIn as given to setBufferedReader.
		m_mathData = loader.read(m_bufIn);
		// A null result ends the import with false, before any geometry is added.
		if(m_mathData==null)
			return false;
		m_isKeyAnimation = loader.isKeyAnimation();
		m_isAnimation = loader.isAnimation();
		if(m_isKeyAnimation==false && m_isAnimation==false) {
			// import geometries
			int n = 0;
			if ( m_mathData != null ) {
				for ( int i=0; i<m_mathData.length; i++ )
					n = n + m_mathData[i].getGeom().length;
				// Sized to the total geometry count over all data blocks; n is then reset and
				// reused as the write index.
				m_geom=new PgGeometry[n];
				n=0;
				for ( int i=0; i<m_mathData.length; i++ )
					for ( int j=0; j<m_mathData[i].getGeom().length; j++) {
						// The type code chooses the class: 32 gives a polygon set, 33 an element
						// set and any other value a point set, each with its block's dimension.
						switch(m_mathData[i].getGeomType().m_data[j]) {
							case 32:
								m_geom[n]=new PgPolygonSet(m_mathData[i].getDim());
							break;
							case 33:
								m_geom[n]=new PgElementSet(m_mathData[i].getDim());
							break;
							default:
								m_geom[n]=new PgPointSet(m_mathData[i].getDim());
						}
						m_geom[n].setJvx(m_mathData[i].getGeom()[j]);
						n++;
					}
				for(int i=0;i<m_geom.length;i++) {
					// The counter i numbers the names in import order.
					m_geom[i].setName("Geometry imported from Mathematica "+i);
					addGeometry(m_geom[i]);
				}
				// The first imported geometry becomes the selected one.
				if ( m_geom.length > 0 ) selectGeometry(m_geom[0]);
			} else {
				m_geom=null;
				return false;
			}
		}
		else {
			// import animated Geometries
			// create keyframe objects
			// checks if there is a element set, point set, or polygon set
			boolean isElemSet=false;
			boolean isPointSet=false;
			boolean isPolySet=false;
			// All three keyframes are created up front; the ones whose type never appears are
			// dropped further below.
			m_elemKeyframe=new PsKeyframe();
			m_pointKeyframe=new PsKeyframe();
			m_polyKeyframe=new PsKeyframe();
			if(m_mathData.length>1) {
				for(int i=0;i<m_mathData.length;i++) {
					boolean b1=false;
					boolean b2=false;
					boolean b3=false;
					// Unlike the static import, codes other than 30, 32 and 33 are ignored here.
					for(int j=0;j<m_mathData[i].getGeom().length;j++) {
						switch(m_mathData[i].getGeomType().m_data[j]) {
							case 32:
								isPolySet=true;
								b3=true;
								PgPolygonSet p=new PgPolygonSet(m_mathData[i].getDim());
								p.setJvx(m_mathData[i].getGeom()[j]);
								// Key times spread the blocks evenly over 0 to 100: with 5 blocks,
								// block 2 gets 100*2/4 = 50, block 0 gets 0 and block 4 gets 100.
								m_polyKeyframe.addKey(p, (double)(((double)100*(double)i)/((double)m_mathData.length-(double)1)));
							break;
							case 33:
								isElemSet=true;
								b1=true;
								PgElementSet e=new PgElementSet(m_mathData[i].getDim());
								e.setJvx(m_mathData[i].getGeom()[j]);
								m_elemKeyframe.addKey(e, (double)(((double)100*(double)i)/((double)m_mathData.length-(double)1)));
							break;
							case 30:
								isPointSet=true;
								b2=true;
							PgPointSet p1=new PgPointSet(m_mathData[i].getDim());
								p1.setJvx(m_mathData[i].getGeom()[j]);
								m_pointKeyframe.addKey(p1, (double)(((double)100*(double)i)/((double)m_mathData.length-(double)1)));
							break;
							default:
							break;
						}
					}
					// A block lacking a type still gets an empty geometry of that type keyed at
					// its time, so every keyframe holds a key for each block.
					if(b1==false) {
						m_elemKeyframe.addKey(new PgElementSet(m_mathData[i].getDim()),(double)(((double)100*(double)i)/((double)m_mathData.length-(double)1)));						
					}
					if(b2==false) {
						m_pointKeyframe.addKey(new PgPointSet(m_mathData[i].getDim()),(double)(((double)100*(double)i)/((double)m_mathData.length-(double)1)));
					}
					if(b3==false) {
						m_polyKeyframe.addKey(new PgPolygonSet(m_mathData[i].getDim()),(double)(((double)100*(double)i)/((double)m_mathData.length-(double)1)));
					}
				}
			} else {
				// A single block has no time spread, so each of its geometries is keyed at time 0.
				for(int j=0;j<m_mathData[0].getGeom().length;j++) {
					switch(m_mathData[0].getGeomType().m_data[j]) {
						case 32:
							isPolySet=true;
							PgPolygonSet p=new PgPolygonSet(m_mathData[0].getDim());
							p.setJvx(m_mathData[0].getGeom()[j]);
							m_polyKeyframe.addKey(p, 0);
						break;
						case 33:
							isElemSet=true;
							PgElementSet e=new PgElementSet(m_mathData[0].getDim());
							e.setJvx(m_mathData[0].getGeom()[j]);
							m_elemKeyframe.addKey(e, 0);
						break;
						case 30:
							isPointSet=true;
							PgPointSet p1=new PgPointSet(m_mathData[0].getDim());
							p1.setJvx(m_mathData[0].getGeom()[j]);
							m_pointKeyframe.addKey(p1, 0);
						break;
						default:
						break;
					}
				}		
			}

			// Each keyframe gets a fresh empty object of the first block's dimension; this object,
			// not the keys, is what is added to the project.
			m_elemKeyframe.setObject(new PgElementSet(m_mathData[0].getDim()));
			m_pointKeyframe.setObject(new PgPointSet(m_mathData[0].getDim()));
			m_polyKeyframe.setObject(new PgPolygonSet(m_mathData[0].getDim()));

			// Keyframes that got no real data are nulled, so setTime and the key getters skip
			// them.
			if(isElemSet==false) m_elemKeyframe=null; 
			else m_elemKeyframe.setTime(0);
			if(isPointSet==false) m_pointKeyframe=null; 
			else m_pointKeyframe.setTime(0);
			if(isPolySet==false) m_polyKeyframe=null;
			else m_polyKeyframe.setTime(0);

			PsAnimation anim=new PsAnimation();
			anim.setName("Animation imported from Mathematica ");
			// Registering this project makes the animation deliver its time events to setTime.
			anim.addTimeListener(this);
			setAnimation(anim);
			anim.enableKeys(true);
			if(m_bShowAnimationPanel) anim.getAnimationPanel().show();

			if(m_isAnimation) {
				// The step values scale with the block count: with 5 blocks they are 25 and 50 for
				// a plain animation, and 2.5 and 12.5 for a keyframe animation.
				m_anim.setTimeInterval(0.,100.,(double)100./((double)m_mathData.length-(double)1),(double)200./((double)m_mathData.length-(double)1));
			} else {
				m_anim.setTimeInterval(0.,100.,(double)10./((double)m_mathData.length-(double)1),(double)50./((double)m_mathData.length-(double)1));			
			}
		
			// update animated Geometry
			if(isElemSet==true ) {
				m_elemKeyframe.getObject().setName("Animated PgElementSet imported from Mathematica");
				addGeometry(m_elemKeyframe.getObject());
				// For a plain animation the keyframe is set to show only its keys.
				if(m_isAnimation)
					m_elemKeyframe.showKeysOnly(true);
			} 
			if(isPointSet==true) {
				m_pointKeyframe.getObject().setName("Animated PgPointSet imported from Mathematica");
				addGeometry(m_pointKeyframe.getObject());				
				if(m_isAnimation)
					m_pointKeyframe.showKeysOnly(true);
			}
			if(isPolySet==true) {
				m_polyKeyframe.getObject().setName("Animated PgPolygonSet imported from Mathematica");
				addGeometry(m_polyKeyframe.getObject());
				if(m_isAnimation)
					m_polyKeyframe.showKeysOnly(true);
			}
		}
		return true;
	}

	///////////////////////////////////////////////////////////////////////
	//	interface PsKeyframeIf
	///////////////////////////////////////////////////////////////////////

	/**
	 * Method to set the current time. 
	 * Updates the keyframes and their animated geometries.
	 * @param time  current time event
	 */
	public boolean setTime(PsTimeEvent time) {
		double timeValue=time.getTime();
		// Each keyframe is moved to the new time separately; the null ones, absent from the data,
		// are skipped.
		if(m_elemKeyframe!=null) {
			m_elemKeyframe.setTime(timeValue);
			m_elemKeyframe.getObject().update(m_elemKeyframe.getObject());
		}
		if(m_pointKeyframe!=null) {
			m_pointKeyframe.setTime(timeValue);
			m_pointKeyframe.getObject().update(m_pointKeyframe.getObject());			
		}
		if(m_polyKeyframe!=null) {
			m_polyKeyframe.setTime(timeValue);
			m_polyKeyframe.getObject().update(m_polyKeyframe.getObject());
		}
		return true;
	}

	///////////////////////////////////////////////////////////////////////
	//	internal
	///////////////////////////////////////////////////////////////////////

	/**
	 * Set input reader for a stream (e.g. for applets).
	 * 
	 * @param bufIn  buffered reader
	 */
	public void setBufferedReader(BufferedReader bufIn) { m_bufIn=bufIn; }
	/**
	 * Same fallback order as getTimeOfLastKey: element, then point, then polygon keyframe.
	 */
	public double getTimeOfFirstKey() {
		if(m_elemKeyframe!=null)
			return m_elemKeyframe.getTimeOfFirstKey();
		if(m_pointKeyframe!=null)
			return m_pointKeyframe.getTimeOfFirstKey();
		return m_polyKeyframe.getTimeOfFirstKey();
	}
	public double getTimeOfPreviousKey() {
		if(m_elemKeyframe!=null)
			return m_elemKeyframe.getTimeOfPreviousKey();
		if(m_pointKeyframe!=null)
			return m_pointKeyframe.getTimeOfPreviousKey();
		return m_polyKeyframe.getTimeOfPreviousKey();
	}
	public double getTimeOfNextKey() {
		if(m_elemKeyframe!=null)
			return m_elemKeyframe.getTimeOfNextKey();
		if(m_pointKeyframe!=null)
			return m_pointKeyframe.getTimeOfNextKey();
		return m_polyKeyframe.getTimeOfNextKey();
	}
	
	/**
	* Initialize project.
	*/
	public void init() {
		super.init();
	}
	
	/**
	 * Activate animation panel to control animation.
	 */
	public void showAnimationPanel(boolean b) {
		// Takes effect only if called before read, which is the only place the flag is read.
		m_bShowAnimationPanel=b;
	}
}
