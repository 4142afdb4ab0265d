package dorsafen.nmp.sdk.subtitle.settings;

/**
 * Subtitle Edges
 *
 */
public class SubtitleEdge {

	/**
	 * The edge starts as TRANSPARENT, while text, background and window start as DEFAULT.
	 */
	private int mColor = SubtitleColor.TRANSPARENT.getValue();
	private SubtitleEdgeAttribute mAttribute = SubtitleEdgeAttribute.EDGE_DEFAULT;

	
	/**
	 * set the edge attribute
	 * @param attribute
	 */
	public void setAttribute(SubtitleEdgeAttribute attribute) {
		// Any value is accepted, including null.
		this.mAttribute = attribute;
	}

	/**
	 * get the edge attribute
	 * @return
	 */
	public SubtitleEdgeAttribute getAttribute() {
		return this.mAttribute;
	}
	

	 /**
	  * set the edge color value
	  * @param color
	  */
	public void setColor(int color) {
		this.mColor = color;
	} 
	
	/**
	 * get the edge color value
	 * @return
	 */
	public int getColor() {
		return this.mColor;
	}	
	

}
