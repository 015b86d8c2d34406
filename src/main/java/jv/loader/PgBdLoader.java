package jv.loader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StreamTokenizer;

import jv.object.PsDebug;
import jv.object.PsUtil;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;

/**
* This is a simple loader for Bezier data 
* in ".bd" format.
* .bd-files contain macro-patches which there carry
* m_vertexType, m_element and boundary information.
* <br>Recall:
* PgMacroPatch contains following attributes:
* <ul>
* <li>m_orientation </li>
* <li>m_bndType </li>
* <li>m_numVertices </li>
* <li>m_bndShapeBits </li>
* <li>m_bndShape </li>
* <li>m_element </li>
* <li>m_vertexType </li>
* <li>m_numULines </li>
* <li>m_numVLines </li>
* <li>m_numUSubs </li>
* <li>m_numVSubs </li>
* </ul>
* The string m_task should typically contain the name
*	of the shape.
* The file also provides a start and end frame and
* numbers of integer and double parameters.
*/
public class PgBdLoader {
/**
	* Task name read from the file.
	*/
  protected String m_task; 
/**
	* Specifies which start frame to use to create animation.
	*/
  protected int m_startFrame;
/**
	* Specifies which end frame to use to create animation.
	*/
  protected int m_endFrame;
  /** Number of integer parameters.*/
  protected int m_numIntegerParms;
  /** Number of double parameters.*/
  protected int m_numDoubleParms;
  /** Number of macro patches.*/
  protected int m_numPatches;
  /** Number of vertices.*/
  protected int m_numVertices; 
  /** Vertices. */
  protected PdVector[] m_vertex;
  /** Vertex types. */
  protected PiVector[] m_vertexType;
  /** Macro patches. */
  protected PgMacroPatch[] m_patch;

/**
* Used internally to get next token for reading.
* End of line tokens are skipped, unknown tokens are skipped with a warning.
*/
private int nextToken(StreamTokenizer st) throws IOException {
	int ttype = st.nextToken();
	switch (ttype) {
		case StreamTokenizer.TT_EOF:
			return StreamTokenizer.TT_EOF;
		case StreamTokenizer.TT_EOL:
			// Without Warning return next token.
			return nextToken(st);
		case StreamTokenizer.TT_NUMBER:
			return StreamTokenizer.TT_NUMBER;
		case StreamTokenizer.TT_WORD:
			return StreamTokenizer.TT_WORD;
		default:
			PsDebug.warning("token not identified", this);
			return nextToken(st);
	}
}

/**
* Read ".bd" file from disk of given name
* and parse the macro patches.
* Returns false if the file could not be opened or parsed.
*/
public boolean read(String name)	{

	// Open reader.
	BufferedReader reader =null;
	reader = PsUtil.open(name);
	if (reader == null) {
		PsDebug.error("could not open = "+name,this); 
		return false;
	}
	
	// Parse data.
	try {
		// Parse geometry.
		if (!parseBuild(reader)) { 
			PsDebug.error("error when reading file = "+name,this); 
			return false;
		}
	} catch(java.io.IOException e) {
		PsDebug.error("error when reading file = "+name,this); 
		e.printStackTrace(); 
		return false;
	}
	finally{
		try { 
			reader.close(); 
		} catch(java.io.IOException e) {;}
	}
	
	return true;
}

/**
* Get specified macro patch.
*/
public PgMacroPatch getPatch(int patchIdx) {
	if (m_patch == null) {
		PsDebug.error("m_Patch==null",this);			
		return null;
	}
	if (patchIdx >= 0 && m_patch.length > patchIdx) {
		return m_patch[patchIdx];
	}
	PsDebug.error("index out of range",this);
	return null;
}


/**
* Parse macro patch description.
*/
protected boolean parseBuild(BufferedReader reader) throws IOException {
	if (reader == null) {
		PsDebug.error("missing argumnt",this);
		return false;
	}
	
	// Create tokenizer.
	StreamTokenizer st = new StreamTokenizer(reader);
	st.whitespaceChars(59, 59);
	st.eolIsSignificant(true);
	st.commentChar('#');
	
	// Read in m_task.
	if (nextToken(st) != StreamTokenizer.TT_WORD) {
		PsDebug.error("failed reading m_task",this); 
		return false;
	}
	m_task = new String(st.sval);
	
	// Read in m_startFrame.
	if (nextToken(st) != StreamTokenizer.TT_NUMBER) {
		PsDebug.error("failed reading m_startFrame",this); 
		return false;
	}
	m_startFrame = (int)st.nval;

	// Read in m_endFrame.
	if (nextToken(st) != StreamTokenizer.TT_NUMBER) {
		PsDebug.error("failed reading m_endFrame",this); 
		return false;
	}
	m_endFrame = (int)st.nval;

	// Read in number of integer parameters.
	if (nextToken(st) != StreamTokenizer.TT_NUMBER) {
		PsDebug.error("failed reading m_numIntegerParms",this); 
		return false;
	}
	m_numIntegerParms = (int)st.nval;

	// Read in number of double parameters.
	if (nextToken(st) != StreamTokenizer.TT_NUMBER) {
		PsDebug.error("failed reading m_numDoubleParms",this); 
		return false;
	}
	m_numDoubleParms = (int)st.nval;

	// Read in number of patches.
	if (nextToken(st) != StreamTokenizer.TT_NUMBER) {
		PsDebug.error("failed reading numPatches",this); 
		return false;
	}
	m_numPatches = (int)st.nval;
	m_patch = new PgMacroPatch[m_numPatches];
	
	// Read in number of vertices.
	if (nextToken(st) != StreamTokenizer.TT_NUMBER) {
		PsDebug.error("",this); 
		return false;
	}
	m_numVertices = (int)st.nval;
	m_vertexType = new PiVector[m_numVertices];
	m_vertex = new PdVector[m_numVertices];
	
	// Read vertices.
	for(int i=0; i<m_numVertices; i++) {
		m_vertexType[i] = new PiVector(3);
		m_vertex[i] = new PdVector(3);
		
		// Read in vertex types.
		for (int j=0; j<3; j++) {
			if (nextToken(st) != StreamTokenizer.TT_NUMBER) {
				PsDebug.error("failed reading m_vertexType["+i+"].m_data["+j+"]",this); 
				return false;
			}
			m_vertexType[i].m_data[j] = (int)st.nval;
		}

		// Read in vertex coordinates.
		for (int j=0; j<3; j++) {
			if (nextToken(st) != StreamTokenizer.TT_NUMBER) {
				PsDebug.error("failed reading m_vertex["+i+"].m_data["+j+"]",this); 
				return false;
			}
			m_vertex[i].m_data[j] = st.nval;
		}
	}
	
	// Read macro patches.
	for(int i=0; i<m_numPatches; i++) {
		m_patch[i] = new PgMacroPatch(3);
		
		// Assign vertices to macro patch.
		m_patch[i].setVertexType(m_vertexType);
		m_patch[i].setVertex(m_vertex);						
		
		// Read in orientation.
		if (nextToken(st) != StreamTokenizer.TT_NUMBER) {
			PsDebug.error("error reading orientation in patch["+i+"]",this); 
			return false;
		}						
		m_patch[i].setOrientation((int)st.nval);
		
		// Read in bndType.
		if (nextToken(st) != StreamTokenizer.TT_NUMBER) {
			PsDebug.error("error reading bndType in patch["+i+"]",this); 
			return false;
		}						
		m_patch[i].setBndType((int)st.nval);
		
		// Read in patch length.
		if (nextToken(st) != StreamTokenizer.TT_NUMBER) {
			PsDebug.error("error reading patchLength in patch["+i+"]",this); 
			return false;
		}
		m_patch[i].setNumVertices((int)st.nval);
		
		int patchLength = m_patch[i].getNumVertices();
		
		// Read in element of macro patch.
		for (int j=0; j<patchLength; j++) {
			if (nextToken(st) != StreamTokenizer.TT_NUMBER) {
				PsDebug.error("error reading element["+j+"] in patch["+i+"]",this); 
				return false;
			}						
			m_patch[i].m_element.m_data[j] = (int)st.nval;
		}

		// Read in numULines.
		if (nextToken(st) != StreamTokenizer.TT_NUMBER) {
			PsDebug.error("error reading numULines in patch["+i+"]",this); 
			return false;
		}						
		m_patch[i].m_numULines = (int)st.nval;
		
		// Read in numVLines.
		if (nextToken(st) != StreamTokenizer.TT_NUMBER) {
			PsDebug.error("error reading numVLines in patch["+i+"]",this); 
			return false;
		}
		m_patch[i].m_numVLines = (int)st.nval;
		
		// Read in numUSubs.
		if (nextToken(st) != StreamTokenizer.TT_NUMBER) {
			PsDebug.error("error reading numUSubs in patch["+i+"]",this); 
			return false;
		}
		m_patch[i].m_numUSubs = (int)st.nval;

		// Read in numVSubs.
		if (nextToken(st) != StreamTokenizer.TT_NUMBER) {
			PsDebug.error("error reading numVSubs in patch["+i+"]",this); 
			return false;
		}
		m_patch[i].m_numVSubs = (int)st.nval;
		
		if (m_patch[i].getBndType() == 1) {
			for (int j=0; j<patchLength; j++) {
				// Read in octal number and determine bits.
				if (nextToken(st) != StreamTokenizer.TT_NUMBER) {
					PsDebug.error("error reading bndShape["+j+"][0] in patch["+i+"]",this); 
					return false;
				}
				String binary = Integer.toBinaryString(Integer.parseInt(Integer.toString((int)st.nval), 8));
				int length = binary.length();
				for (int k=0; k<length; k++) {
					if (binary.charAt(length-1-k) == '1') {
						m_patch[i].m_bndShapeBits[j].set(k);
					} else {
						m_patch[i].m_bndShapeBits[j].clear(k);
					}
				}

				// Read in coefficient if coord.
				if (nextToken(st) != StreamTokenizer.TT_NUMBER) {
					PsDebug.error("error reading bndShape["+j+"]["+0+"] in patch["+i+"]",this); 
					return false;
				}
				m_patch[i].m_bndShape[j].m_data[0] = (int)st.nval;
				
				if (!(m_patch[i].m_bndShapeBits[j].get(7)) || 
					((m_patch[i].m_bndShapeBits[j].get(7) && (m_patch[i].m_bndShapeBits[j].get(5))) == true)) {
					// Read in coefficient if non-coord (vector or matrix).
					for (int k=1; k<3; k++) {
						if (nextToken(st) != StreamTokenizer.TT_NUMBER) {
							PsDebug.error("error reading bndShape["+j+"]["+k+"] in patch["+i+"]",this); 
							return false;
						}
						m_patch[i].m_bndShape[j].m_data[k] = (int)st.nval;
					}
				}
			}
		} else {
			for (int j=0; j<patchLength; j++) {
				// If bndType != 1: use fixed default bits (octal 220).
				String binary = Integer.toBinaryString(Integer.parseInt(Integer.toString(220), 8));
				int length = binary.length();
				for (int k=0; k<length; k++) {
					if (binary.charAt(length-1-k) == '1') {
						m_patch[i].m_bndShapeBits[j].set(k);
					} else {
						m_patch[i].m_bndShapeBits[j].clear(k);
					}
				}
			}
		}
	}
	
	// Finished reading and parsing file.
	return true;
}

/**
* Get number of parsed macro patches.
*/
public int getNumPatches() {
	return m_numPatches;
}
}
