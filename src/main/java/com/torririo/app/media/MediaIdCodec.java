package com.torririo.app.media;

import com.torririo.app.model.Job;
import com.torririo.app.headlines.ListSource;

public class MediaIdCodec {
	
	/** 
	 * Parses the third ';'-separated field of the mediaId.
	 * 
	 * @param mediaId encoded media id
	 * @return the parsed value, or -1 if it cannot be parsed
	 */
	public static int parseTrackIndex(String mediaId) {
		// Example: "2;15;7" yields 7. Fewer than three fields or a non-number yields -1. A null
		// mediaId throws.
		String[] data = mediaId.split(";");
		int result = -1;
		
		try {
			result = Integer.parseInt(data[2]);
		} catch (Exception e) {
			//nothing
		}
		
		return result;
	}

	public static String encodeMediaId(ListSource list, int jobId, int posOffset) {
		// Field order is list ordinal, job id, then offset. parseTrackIndex reads the offset back.
		return list.ordinal() + ";" + jobId + ";" + posOffset;
	}

	public static String encodeMediaItem(Job item) {
	    ListSource status = item.getStatus();
	    int jobId = item.getId();
	    int offset = item.getSequence(); 
	    
		return encodeMediaId(status, jobId, offset);
	}

	
}
