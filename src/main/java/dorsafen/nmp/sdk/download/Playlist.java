/*
 * Parses a playlist made of tag lines and URI lines into a master view or a media view. For a
 * master view it keeps variant entries with bitrate and URI, plus rendition tracks. For a media
 * view it keeps the segments with durations, byte ranges and local file names. After parsePlaylist
 * has run, getVideoInfs, getStreamInfs and getTrackSegments expose the results. The modify methods
 * rewrite the local copy through a modifier chosen by the parsed type, so they must follow a parse
 * that set mType. Parsed state only accumulates: nothing is reset between parse calls.
 */
package dorsafen.nmp.sdk.download;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import dorsafen.nmp.sdk.NMPLog;

public class Playlist {
	private static final String TAG = "Playlist";
	/**
	 * Variant entries from the master playlist, each completed only once its URI line is seen.
	 */
	private ArrayList<VideoInf> mMediaVideos = new ArrayList<VideoInf>();
	/**
	 * Rendition tracks from media tags; getStreamInfs returns this same list and adds video tracks
	 * to it, so those additions persist across calls.
	 */
	private ArrayList<MediaTrack> mMediaStreams = new ArrayList<MediaTrack>();
	private ArrayList<Segment> mMediaSegments = new ArrayList<Segment>();
	private URL mUrl = null;
	private String mLocalPath = null;
	private Type mType = Type.PLAYLIST_INVALID;
	private boolean mIsValid = false;
	private boolean mIsScrambled = false;
	/**
	 * Starts true and is cleared only when the parser meets tag id 9.
	 */
	private boolean mIsLive = true;
	private int mFirstSequenceNum = 0;
	/**
	 * Counts every Segment created, including one whose URI line never arrives and so is never
	 * added to mMediaSegments.
	 */
	private int mSegmentNum = 0;
	private int mMediaDuration = 0;
	private String mContentID = "";
	private String mPrmSyntax = "";

	public enum Type {
		PLAYLIST_MASTER, PLAYLIST_MEDIA, PLAYLIST_INVALID
	}

	/**
	 * If xUrl is malformed, the error is logged and mUrl stays null.
	 */
	public Playlist(String xUrl) {
		try {
			mUrl = new URL(xUrl);
		} catch (MalformedURLException e) {
			NMPLog.e(TAG, "Playlist Exception :" + e.getMessage());
		}
	}

	/**
	 * mLocalPath is assigned after the URL is built, so a malformed URL leaves both fields null.
	 */
	public Playlist(String xUrl, String xLocalFile) {
		try {
			mUrl = new URL(xUrl);
			mLocalPath = xLocalFile;
		} catch (MalformedURLException e) {
			NMPLog.e(TAG, "Playlist Exception :" + e.getMessage());
		}
	}

	/**
	 * Reads from mLocalPath; if the file cannot be opened, it returns the type held before the
	 * call, which starts as PLAYLIST_INVALID.
	 */
	public Type parsePlaylist() {
		Type type = mType;
		try {
			BufferedReader br = new BufferedReader(new FileReader(mLocalPath));
			type = parsePlaylist(br);
		} catch (FileNotFoundException e) {
			NMPLog.e(TAG, "parsePlaylist Exception :" + e.getMessage());
		}
		return type;
	}

	public Type parsePlaylist(final InputStream inputStream) {
		final BufferedReader reader = new BufferedReader(new InputStreamReader(
				inputStream));
		final Type type = parsePlaylist(reader);
		return type;
	}

	/**
	 * Single pass over the lines. bWaitingUrl marks that the next untagged line is a URI; seg
	 * carries one segment across its duration and byte-range lines in either order until its URI
	 * line closes it. Returns mType, which stays PLAYLIST_INVALID when neither a duration tag nor
	 * a stream tag is seen.
	 */
	private Type parsePlaylist(final BufferedReader br) {
		try {
			if (br.ready()) {
				String line = "";
				boolean bWaitingUrl = false;
				boolean bVideoInf = false;
				int plIndex = 0;
				VideoInf video = null;
				Segment seg = null;

				while ((line = br.readLine()) != null) {
					line = Parser.trim(line);
					if (line.isEmpty())
						continue;
					// tag ids as returned by Parser.tagType
					switch (Parser.tagType(line)) {
					case 0:
						mIsValid = true;
						break;
					case 1:
						mType = Type.PLAYLIST_MEDIA;
						bWaitingUrl = true;
						int duration = Parser.parseINF(line);
						mMediaDuration += duration;
						// A byte-range line may come first and create seg, in which case only the
						// duration is filled in here.
						if (seg == null) {
							seg = new Segment(duration);
							mSegmentNum++;
						} else {
							// segment already have byte range;
							seg.mDuration = duration;
						}
						break;
					case 2:
						Map<String, String> segmenstMap = Parser
								.parseBYTERANGE(line);
						String length = segmenstMap.get("n");
						String offset = segmenstMap.get("o");
						if (seg == null) {
							seg = new Segment();
							mSegmentNum++;
						}
						seg.mLength = Long.parseLong(length);
						if (!offset.isEmpty()) {
							seg.mOffset = Long.parseLong(offset);
						}
						// An explicit offset of 0 is also treated as missing. Example: the
						// previous segment has offset 1000 and length 500, so this segment gets
						// 1500.
						if (seg.mOffset == 0 && mMediaSegments.size() > 0) // no offset in the playlist
						{
							Segment seg0 = mMediaSegments.get(mMediaSegments
									.size() - 1);
							seg.mOffset = seg0.mOffset + seg0.mLength;
							NMPLog.w(
									TAG,
									"No Offset, calculate with previous segments and get Offset:"
											+ seg.mOffset);
						}
						seg.mIsByterange = true;
						break;
					case 3:
						break;
					case 4:
						mFirstSequenceNum = Integer.parseInt(Parser
								.getFirstSequenceNumber(line));
						NMPLog.d(TAG, "FirstSequenceNum: " + mFirstSequenceNum);
						break;
					case 5:
						mIsScrambled = true;
						Map<String, String> keyMap = Parser.parseKEY(line);
						mContentID = keyMap.get("contentID");
						mPrmSyntax = keyMap.get("prmSyntax");
						break;
					case 6:
						break;
					case 7:
						break;
					case 9:
						mIsLive = false;
						break;
					case 8:
						break;
					case 12:
						break;
					case 10: {
						Map<String, String> mediaMap = Parser.parseMEDIA(line);
						String type = mediaMap.get("TYPE");
						String groupID = mediaMap.get("GROUP-ID");
						String name = mediaMap.get("NAME");
						String uri = mediaMap.get("URI");
						NMPLog.d(TAG, "TYPE: " + type);
						NMPLog.d(TAG, "GROUP-ID: " + groupID);
						NMPLog.d(TAG, "NAME: " + name);
						NMPLog.d(TAG, "URI: " + uri);
						// Relative URIs are resolved against the playlist URL. The track name is
						// GROUP-ID plus the current track count, e.g. "aud_0", then "aud_1".
						if (type != null && !type.isEmpty()) {
							String urlPath = uri;
							if (!Parser.isAbsolutePath(uri)) {
								URL url = new URL(mUrl, uri);
								NMPLog.i(TAG, "absloute url: " + url.toString());
								urlPath = url.toString();
							}
							MediaTrack track = new MediaTrack(type, groupID
									+ "_" + mMediaStreams.size(), urlPath);
							mMediaStreams.add(track);
						} else
							NMPLog.w(TAG, "Not support media type");

						break;
					}
					case 11:
						mType = Type.PLAYLIST_MASTER;
						Map<String, String> streamInfMap = Parser
								.parseStreamInf(line);
						// A missing CODECS attribute becomes "", which supportedCodecFormat
						// accepts.
						String codecFilter = "";
						if (streamInfMap.get("CODECS") != null)
							codecFilter = streamInfMap.get("CODECS");

						if (supportedCodecFormat(codecFilter)) {
							String value = streamInfMap.get("BANDWIDTH");
							String resolution = "";
							if (streamInfMap.get("RESOLUTION") != null)
								resolution = streamInfMap.get("RESOLUTION");
							if (value != null) {
								NMPLog.d(TAG, "bandwidth: " + value);
								NMPLog.d(TAG, "resolution: " + resolution);

								bVideoInf = true;
								video = new VideoInf(Integer.parseInt(value),
										resolution);
							}
							// Set even without BANDWIDTH, so the following URI line is consumed
							// but no VideoInf is stored for it.
							bWaitingUrl = true;
						}
						break;
					default:
						// Untagged lines matter only while a URI is expected; any others are
						// ignored.
						if (bWaitingUrl) {
							switch (mType) {
							case PLAYLIST_MASTER: {
								String urlPath = line;
								if (!Parser.isAbsolutePath(line)) {
									URL url = new URL(mUrl, line);
									NMPLog.i(TAG, "absloute url: "
											+ url.toString());
									urlPath = url.toString();
								}
								// bVideoInf guards against a URI that follows a stream tag lacking
								// BANDWIDTH, where video would be null.
								if (bVideoInf) {
									video.mAbsoluteURI = urlPath;
									mMediaVideos.add(video);
									bVideoInf = false;
									video = null;
								}
								bWaitingUrl = false;
							}
								break;
							case PLAYLIST_MEDIA: {
								// Only segment URLs are accepted, and only when a duration or
								// byte-range tag opened seg beforehand.
								if (Parser.isSegmentUrl(line) && seg != null) {
									String urlPath = line;
									if (!Parser.isAbsolutePath(line)) {
										URL url = new URL(mUrl, line);
										urlPath = url.toString();
									}
									seg.mAbsoluteURI = urlPath;
									// The last path part has its query stripped, but only when the
									// line contains '/'. Example: "a/seg1.ts?t=1" at plIndex 3
									// gives "3_seg1.ts". The index prefix keeps names unique when
									// several segments share a file name.
									String fileName = line;
									int index = line.lastIndexOf("/");
									if (index != -1) {
										fileName = line.substring(index + 1);
										int endindex = fileName.indexOf("?");
										if (endindex != -1) {
											fileName = fileName.substring(0,
													endindex);
										}
									}
									seg.mFileName = plIndex + "_" + fileName;
									mMediaSegments.add(seg);
									plIndex++;
									bWaitingUrl = false;
									seg = null;
								}
							}
								break;
							default:
								NMPLog.e(TAG, "Wild happen, check...");
							}
						}
						break;
					}
				}
			}
		} catch (FileNotFoundException e) {
			NMPLog.e(TAG, "FileNotFoundException :" + e.getMessage());
		} catch (IOException e) {
			NMPLog.e(TAG, "IOException :" + e.getMessage());
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					NMPLog.e(TAG, "IOException :" + e.getMessage());
				}
			}
		}
		return mType;
	}

	/**
	 * Returns true when the list is empty; otherwise every comma-separated entry must contain
	 * "avc1" or "mp4a". Example: "avc1.4d401f,mp4a.40.2" passes, "avc1,hvc1" fails.
	 */
	private boolean supportedCodecFormat(String codecsString) {
		boolean result = true;
		if (!codecsString.isEmpty()) {

			Boolean codecPassed = true;
			String[] codecs = codecsString.split(",");
			for (int count = 0; count < codecs.length; count++) {

				if (!(codecs[count].contains("avc1") || codecs[count]
						.contains("mp4a"))) {
					NMPLog.w(TAG, "Codec not support " + codecs[count]);
					codecPassed = false;
				}
			}
			result = codecPassed;
		}
		return result;
	}

	public ArrayList<VideoInf> getVideoInfs() {
		// The default entry is added only once, since the list is non-empty afterwards. It holds
		// only the path part of the URL, not the full URL.
		if (mType == Type.PLAYLIST_MEDIA && mMediaVideos.isEmpty()) {// a media playlist has no streaminf
											// tag, so create one video by
											// default
			VideoInf tmp = new VideoInf(0, "");
			tmp.mAbsoluteURI = mUrl.getPath();
			mMediaVideos.add(tmp);
		}
		return mMediaVideos;
	}

	/**
	 * With xBitrate 0, every master variant becomes a VIDEO track unless its URI matches a track
	 * already in the list. Otherwise, only the first variant whose bitrate equals xBitrate is
	 * appended.
	 */
	public ArrayList<MediaTrack> getStreamInfs(int xBitrate) {
		ArrayList<MediaTrack> mediaUrls = mMediaStreams;
		switch (mType) {
		case PLAYLIST_MASTER:
			for (int i = 0; i < mMediaVideos.size(); i++) {
				// Each kept variant is inserted at index 0, so the video tracks end up before the
				// rendition tracks, in reverse variant order. Tracks inserted earlier in this loop
				// also take part in the URI comparison.
				if (xBitrate == 0) {
					/*
					 * if media tag has audio url which is same as some streaminf
					 * url, we should exclude the streaminf
					 */
					boolean ignoreVideo = false;
					VideoInf video = mMediaVideos.get(i);
					for (MediaTrack audioTrack : mediaUrls) {
						if (video.mAbsoluteURI.equals(audioTrack.mAbsoluteURI)) {
							NMPLog.w(TAG, "exclude the repeated audio media playlist: ("
											+ video.mAbsoluteURI
											+ ") in streaminf tag of master playlist from acme streams");
							ignoreVideo = true;
							break;
						}
					}
					if (!ignoreVideo) {
						MediaTrack videoTrack = new MediaTrack("VIDEO",
								String.valueOf(video.mBitrate),
								video.mAbsoluteURI);
						NMPLog.i(TAG, i + "- bitrate: " + video.mBitrate);
						NMPLog.i(TAG, i + "- absoluteURI: "
								+ video.mAbsoluteURI);
						mediaUrls.add(0, videoTrack);
					}
				} else if (xBitrate == mMediaVideos.get(i).mBitrate) {
					VideoInf video = mMediaVideos.get(i);
					NMPLog.i(TAG, "selected bitrate: " + video.mBitrate);
					NMPLog.i(TAG, "selected videoTrack: "
							+ String.valueOf(video.mBitrate));
					for (MediaTrack audioTrack : mediaUrls) {
						if (video.mAbsoluteURI.equals(audioTrack.mAbsoluteURI)) {
							NMPLog.w(TAG, "exclude the repeated audio media playlist in streaminf tag of master playlist from acme streams");
							// Returns at once without adding a video track when the selected
							// variant's URI is already an audio track.
							return mediaUrls;
						}
					}
					MediaTrack videoTrack = new MediaTrack("VIDEO",
							String.valueOf(video.mBitrate), video.mAbsoluteURI);
					mediaUrls.add(videoTrack);
					break;
				}
			}
			break;
		// A media playlist has a single stream, named by the requested bitrate and located by the
		// URL path.
		case PLAYLIST_MEDIA: {
			MediaTrack videoTrack = new MediaTrack("VIDEO",
					String.valueOf(xBitrate), mUrl.getPath());
			mediaUrls.add(videoTrack);
		}
			break;
		default:
			NMPLog.e(TAG, "Error Playlist type, wild happen...");
			// An unparsed or invalid playlist yields a new empty list rather than the stored
			// tracks.
			mediaUrls = new ArrayList<Playlist.MediaTrack>();
			break;
		}

		return mediaUrls;
	}

	public boolean isScrambled() {
		return mIsScrambled;
	}

	public String getContentID() {
		return mContentID;
	}

	public String getPrmSyntax() {
		return mPrmSyntax;
	}

	public int getSegmentsNum() {
		return mSegmentNum;
	}

	public int getMediaDuration() {
		return mMediaDuration;
	}

	/**
	 * Applies only to a master playlist; the bitrate is passed to the modifier under the key
	 * "Bitrate".
	 */
	public void modifyMasterPlaylist(final int xBitrate) {

		if (mType != Type.PLAYLIST_MASTER) {
			NMPLog.e(TAG, "Current playlist is not master, please check...");
			return;
		}

		StringBuffer sb = new StringBuffer();
		File file = new File(mLocalPath);
		Map<String, String> map = new HashMap<String, String>();
		map.put("Bitrate", Integer.toString(xBitrate));

		// read the playlist, modify its content and write it back
		BufferedReader br = null;
		FileOutputStream fos = null;
		try {
			br = new BufferedReader(new FileReader(file));
			IPlaylistModifier contentManager = new MasterPlaylistModifierImpl();
			sb = contentManager.modifyPlayListContent(br, map);
			// The output stream is opened only after the modifier returns, because opening it
			// truncates the same file that br reads.
			fos = new FileOutputStream(file);
			fos.write(sb.toString().getBytes());

		} catch (FileNotFoundException e) {
			NMPLog.e(TAG, "FileNotFoundException :" + e.getMessage());
		} catch (IOException e) {
			NMPLog.e(TAG, "IOException :" + e.getMessage());
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					NMPLog.e(TAG, "Close br cause exception :" + e.getMessage());
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					NMPLog.e(TAG, "Close br cause exception :" + e.getMessage());
				}
			}
		}
	}

	/**
	 * Applies only to a media playlist; the folder is passed under the key "MediaFolder", and the
	 * file is overwritten in place.
	 */
	public void modifyMediaPlaylist(final String xMediaFolder) {
		if (mType != Type.PLAYLIST_MEDIA) {
			NMPLog.e(TAG, "Current playlist is not media, please check...");
			return;
		}

		File file = new File(mLocalPath);
		Map<String, String> map = new HashMap<String, String>();
		map.put("MediaFolder", xMediaFolder);

		// read the playlist, modify its content and write it back
		BufferedReader br = null;
		FileOutputStream fos = null;
		try {
			br = new BufferedReader(new FileReader(file));
			IPlaylistModifier contentManager = new MediaPlaylistModifierImpl();
			StringBuffer sb = contentManager.modifyPlayListContent(br, map);
			fos = new FileOutputStream(file);
			fos.write(sb.toString().getBytes());
		} catch (FileNotFoundException e) {
			NMPLog.e(TAG, "FileNotFoundException :" + e.getMessage());
		} catch (IOException e) {
			NMPLog.e(TAG, "IOException :" + e.getMessage());
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					NMPLog.e(TAG,
							"Close buffered reader cause exception :"
									+ e.getMessage());
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					NMPLog.e(TAG, "Close output stream cause exception :"
							+ e.getMessage());
				}
			}
		}
	}

	/**
	 * Returns a new array each call, in playlist order.
	 */
	public Segment[] getTrackSegments() {
		return mMediaSegments.toArray(new Segment[mMediaSegments.size()]);
	}

	public boolean isLive() {
		return mIsLive;
	}

	class VideoInf {
		int mBitrate = 0;
		String mResolution = "";
		String mAbsoluteURI = null;

		VideoInf(int xBitrate, String xResolution) {
			mBitrate = xBitrate;
			mResolution = xResolution;
		}
	}

	public class MediaTrack {
		String mType = "";
		String mName = "";
		String mAbsoluteURI = null;

		MediaTrack(String xType, String xName) {
			mType = xType;
			mName = xName;
		}

		MediaTrack(String xType, String xName, String xAbsoluteURI) {
			mType = xType;
			mName = xName;
			mAbsoluteURI = xAbsoluteURI;
		}
	}
}
