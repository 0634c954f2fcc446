/*
 * Supplies the module's UI labels as plain strings and BcWordPack phrases, in English by default
 * and in Japanese on request. getInstance maps an ISO 639 code to one of two cached instances: en,
 * built when the class initializes, and ja, built on the first Japanese request. Every instance
 * runs its field initializers and then init, which together fill the English packs. The Japanese
 * instance then runs setJapanese, which reassigns the base strings and rebuilds each pack from
 * Japanese BcWords entries, often in a different word order. A pack that embeds another pack must
 * be built after it, both in the declarations and in setJapanese.
 */
package ext.module.xfil.common;

import ext.base.util.BcAbstractWords;
import ext.base.util.BcISO;
import ext.base.util.BcLocaleUtil;
import ext.base.util.BcWordPack;
import ext.base.util.BcWords;

import java.io.Serializable;

public class XfilWords extends BcAbstractWords implements Serializable {

	private static final long serialVersionUID = 926338498236579280L;

	/**
	 * Default instance, returned for any code other than Japanese. This class never calls
	 * setJapanese on it, so it keeps the English words.
	 */
	private static final XfilWords en = new XfilWords();

	/**
	 * Stays null until the first Japanese request, then holds that instance for all later Japanese
	 * requests.
	 */
	private static XfilWords ja;

	/**
	 * コンストラクタ<br>
	 */
	private XfilWords() {
		// Field initializers have already run when this body executes. init only adds the packs
		// left null in the declarations and sets the language to English.
		this.init();
	}

	/**
	 * @param langageCode 言語コード
	 * @return インスタンス
	 */
	public static XfilWords getInstance(final String langageCode) {
		// Any code that does not match Japanese falls back to en. This includes null, because
		// equalsIgnoreCase returns false for null.
		XfilWords words = en;

		if (BcISO.ISO_639.Japanese.code.equalsIgnoreCase(langageCode)) {
			if (ja == null) {
				ja = new XfilWords();
				// ja has already run init in its constructor. setJapanese then overwrites its
				// English strings, packs and language code, leaving en untouched.
				ja.setJapanese();
			}
			words = ja;
		}

		return words;
	}

	/**
	 * @param words 言語情報の設定
	 * @return インスタンス
	 */
	public static XfilWords getInstance(final BcAbstractWords words) {
		// Follows the language of another words object so that module labels match it. A null
		// words argument throws NullPointerException on the dereference.
		return getInstance(words.getIso639().code);
	}

	/**
	 * @return インスタンス
	 */
	public static XfilWords getInstance() {
		// Reads the code from BcLocaleUtil.getIso639 on each call, so the result follows that
		// setting at call time.
		return getInstance(BcLocaleUtil.getIso639().code);
	}

	/** 改行 */
	boolean lineBreak = true;

	/** 連結 */
	boolean connectWord = false;

	/**
	 * file utility
	 */
	public String ファイルユーティリティ = "ファイルユーティリティ";

	/**
	 * The pack initializers below read these base words and the two flags above. Java runs
	 * instance initializers in textual order, so all of these must stay declared before the packs.
	 */
	public String capture = "Capture";

	public String crawl = "Crawl";

	public String crawler = "Crawler";

	public String video = "Video";

	/** add crawler wp  */
	public BcWordPack addCrawler = new BcWordPack(lineBreak, connectWord, BcWords.getInstance().add, crawler);

	/** captureInterval */
	public BcWordPack captureInterval = new BcWordPack(lineBreak, connectWord, capture,
			BcWords.getInstance().interval);

	/** Capturing wp */
	public BcWordPack Capturing;

	/** Capturing Resolution wp */
	public BcWordPack CapturingResolution;

	/** crawler list wp */
	public BcWordPack crawlerList = new BcWordPack(lineBreak, connectWord, crawler, BcWords.getInstance().list);

	/**  crawler id */
	public BcWordPack crawlerId = new BcWordPack(lineBreak, connectWord, crawler, BcWords.getInstance().id);

	/**  crawler name */
	public BcWordPack crawlerName = new BcWordPack(lineBreak, connectWord, crawler, BcWords.getInstance().name);

	/** crawl id */
	public BcWordPack crawlId = new BcWordPack(lineBreak, connectWord, crawl, BcWords.getInstance().id);

	/** crawl history */
	public BcWordPack crawlHistory = new BcWordPack(lineBreak, connectWord, crawl, BcWords.getInstance().history);

	/** crawl list */
	public BcWordPack crawlList = new BcWordPack(lineBreak, connectWord, crawl, BcWords.getInstance().list);

	/** crawl start date time */
	public BcWordPack crawlStartDatetime = new BcWordPack(lineBreak, connectWord, crawl, BcWords.getInstance().start,
			BcWords.getInstance().dateTime);

	/** drag and drop area */
	public BcWordPack dragAndDropArea = new BcWordPack(lineBreak, connectWord, BcWords.getInstance().dragAndDrop,
			BcWords.getInstance().area);

	/** exclusion path */
	public BcWordPack exclusionPath = new BcWordPack(lineBreak, connectWord, BcWords.getInstance().exclusion,
			BcWords.getInstance().path);

	/** file attribute column */
	public BcWordPack fileAttributeColumn = new BcWordPack(lineBreak, connectWord,
			BcWords.getInstance().fileAttribute, BcWords.getInstance().column);

	/** file crawl */
	public BcWordPack fileCrawl = new BcWordPack(lineBreak, connectWord, BcWords.getInstance().file, crawl);

	/** head margin */
	public BcWordPack headMargin = new BcWordPack(lineBreak, connectWord, BcWords.getInstance().head,
			BcWords.getInstance().margin);

	/** index group */
	public BcWordPack indexGroup = new BcWordPack(lineBreak, connectWord, BcWords.getInstance().index,
			BcWords.getInstance().group);

	/** indexGroupId */
	public BcWordPack indexGroupId = new BcWordPack(lineBreak, connectWord, indexGroup, BcWords.getInstance().id);

	/** indexGroupList */
	public BcWordPack indexGroupList = new BcWordPack(lineBreak, connectWord, indexGroup,
			BcWords.getInstance().list);

	/** indexId */
	public BcWordPack indexId = new BcWordPack(lineBreak, connectWord, BcWords.getInstance().index,
			BcWords.getInstance().id);

	/** indexList */
	public BcWordPack indexList = new BcWordPack(lineBreak, connectWord, BcWords.getInstance().index,
			BcWords.getInstance().list);

	/** maximum number of captures wp */
	public BcWordPack maximum_number_of_captures = new BcWordPack(lineBreak, connectWord,
			BcWords.getInstance().maximumNumber, "of", "Captures");

	/** missing only */
	public BcWordPack missingOnly = new BcWordPack(lineBreak, connectWord, BcWords.getInstance().missing,
			BcWords.getInstance().only);

	/** open file location */
	public BcWordPack openFileLocation = new BcWordPack(lineBreak, connectWord, BcWords.getInstance().open,
			BcWords.getInstance().file, BcWords.getInstance().location);

	/** open by associated application */
	public BcWordPack openByAssociatedApplication = new BcWordPack(lineBreak, connectWord, BcWords.getInstance().open,
			BcWords.getInstance().by, BcWords.getInstance().associated, BcWords.getInstance().application);

	/** open thumbnail directory */
	public BcWordPack openThumbnailDirectory = new BcWordPack(lineBreak, connectWord, BcWords.getInstance().open,
			BcWords.getInstance().thumbnail, BcWords.getInstance().directory);

	/** パス */
	public BcWordPack Path;

	/** registration date time column */
	public BcWordPack registrationDateTimeColumn = new BcWordPack(lineBreak, connectWord,
			BcWords.getInstance().registrationDateTime, BcWords.getInstance().column);

	/** resolution column */
	public BcWordPack resolutionColumn = new BcWordPack(lineBreak, connectWord, BcWords.getInstance().resolution,
			BcWords.getInstance().column);

	/** 設定  */
	public BcWordPack Setting;

	/** tail margin */
	public BcWordPack tailMargin = new BcWordPack(lineBreak, connectWord, BcWords.getInstance().tail,
			BcWords.getInstance().margin);

	/** target path */
	public BcWordPack targetPath = new BcWordPack(lineBreak, connectWord, BcWords.getInstance().target,
			BcWords.getInstance().path);

	/**  タイミング  */
	public BcWordPack Timing;

	/** video capture */
	public BcWordPack videoCapture = new BcWordPack(lineBreak, connectWord, video, capture);

	/** video capture condition */
	public BcWordPack videoCaptureCondition = new BcWordPack(lineBreak, connectWord, videoCapture,
			BcWords.getInstance().condition);

	/** add indexGroup wp  */
	public BcWordPack addIndexGroup = new BcWordPack(lineBreak, connectWord, BcWords.getInstance().add, indexGroup);

	/**
	 * 初期化<br>
	 */
	public void init() {
		// New instances start as English; setJapanese replaces this code on the Japanese instance.
		this.setIso639(BcISO.ISO_639.English);

		// Built first because CapturingResolution and Timing below embed this pack.
		this.Capturing = new BcWordPack(lineBreak, connectWord, "Capturing");

		this.CapturingResolution = new BcWordPack(lineBreak, connectWord, this.Capturing,
				BcWords.getInstance().resolution);

		this.Path = new BcWordPack(lineBreak, connectWord, "Path");

		this.Setting = new BcWordPack(lineBreak, connectWord, "Setting");

		// Composed from the Capturing pack plus a literal word, not from the capture string.
		this.Timing = new BcWordPack(lineBreak, connectWord, this.Capturing, "Timing");
	}

	/**
	 * セットjapanese.
	 */
	public void setJapanese() {
		// The language is set first because the next line reads its code back. Every BcWords
		// lookup below uses that code to fetch Japanese base words.
		this.setIso639(BcISO.ISO_639.Japanese);

		final String langageCode = getIso639().code;

		/** 連結 */
		final boolean connectWord = true;

		// The local connectWord declared above (true) shadows the field (false) for the rest of
		// this method, and the field itself is not changed. The base strings are reassigned before
		// the packs because each pack reads them when it is constructed.
		this.capture = "キャプチャー";

		this.crawl = "クロール";

		this.crawler = "クローラー";

		// Word order is reversed from the English pack: crawler comes first, then the add word.
		this.addCrawler = new BcWordPack(lineBreak, connectWord, this.crawler, BcWords.getInstance(langageCode).add);

		this.captureInterval = new BcWordPack(lineBreak, connectWord, this.capture,
				BcWords.getInstance(langageCode).interval);

		// Rebuilt before CapturingResolution and Timing, which embed it. In Japanese it holds just
		// the capture word.
		this.Capturing = new BcWordPack(lineBreak, connectWord, this.capture);

		this.CapturingResolution = new BcWordPack(lineBreak, connectWord, this.Capturing,
				BcWords.getInstance(langageCode).resolution);

		// crawlerId and crawlerList pass false explicitly, rather than the local true used by the
		// other Japanese packs.
		this.crawlerId = new BcWordPack(lineBreak, false, this.crawler, BcWords.getInstance(langageCode).id);

		this.crawlerList = new BcWordPack(lineBreak, false, this.crawler, BcWords.getInstance(langageCode).list);

		this.crawlId = new BcWordPack(lineBreak, connectWord, this.crawl, BcWords.getInstance(langageCode).id);

		this.crawlHistory = new BcWordPack(lineBreak, connectWord, this.crawl, BcWords.getInstance(langageCode).history);

		this.crawlList = new BcWordPack(lineBreak, connectWord, this.crawl, BcWords.getInstance(langageCode).list);

		this.crawlerName = new BcWordPack(lineBreak, connectWord, this.crawler, BcWords.getInstance(langageCode).name);

		this.crawlStartDatetime = new BcWordPack(lineBreak, connectWord, this.crawl,
				BcWords.getInstance(langageCode).start, BcWords.getInstance(langageCode).dateTime);

		this.dragAndDropArea = new BcWordPack(lineBreak, connectWord, BcWords.getInstance(langageCode).dragAndDrop,
				BcWords.getInstance(langageCode).area);

		this.exclusionPath = new BcWordPack(lineBreak, connectWord, BcWords.getInstance(langageCode).exclusion,
				BcWords.getInstance(langageCode).path);

		this.fileAttributeColumn = new BcWordPack(lineBreak, connectWord,
				BcWords.getInstance(langageCode).fileAttribute, BcWords.getInstance(langageCode).column);

		this.fileCrawl = new BcWordPack(lineBreak, connectWord, BcWords.getInstance(langageCode).file, this.crawl);

		this.headMargin = new BcWordPack(lineBreak, connectWord, BcWords.getInstance(langageCode).head,
				BcWords.getInstance(langageCode).margin);

		// indexGroup must be rebuilt before indexGroupId, indexGroupList and addIndexGroup.
		// Otherwise those packs would wrap the English pack built in the declarations.
		this.indexGroup = new BcWordPack(lineBreak, connectWord, BcWords.getInstance(langageCode).index,
				BcWords.getInstance(langageCode).group);

		this.indexGroupId = new BcWordPack(lineBreak, connectWord, this.indexGroup, BcWords.getInstance(langageCode).id);

		this.indexGroupList = new BcWordPack(lineBreak, connectWord, this.indexGroup,
				BcWords.getInstance(langageCode).list);

		this.indexId = new BcWordPack(lineBreak, connectWord, BcWords.getInstance(langageCode).index,
				BcWords.getInstance(langageCode).id);

		this.indexList = new BcWordPack(lineBreak, connectWord, BcWords.getInstance(langageCode).index,
				BcWords.getInstance(langageCode).list);

		// Composed from the capture word and the maximumNumber word only; the English literals of
		// and Captures are not used.
		this.maximum_number_of_captures = new BcWordPack(lineBreak, connectWord, this.capture,
				BcWords.getInstance(langageCode).maximumNumber);

		this.missingOnly = new BcWordPack(lineBreak, connectWord, BcWords.getInstance(langageCode).missing,
				BcWords.getInstance(langageCode).only);

		// Japanese order puts the verb last: associated, application, the particle により, then open.
		this.openByAssociatedApplication = new BcWordPack(lineBreak, connectWord,
				BcWords.getInstance(langageCode).associated, BcWords.getInstance(langageCode).application, "により",
				BcWords.getInstance(langageCode).open);

		// The literal particles の and を join file, location and open in Japanese order.
		this.openFileLocation = new BcWordPack(lineBreak, connectWord, BcWords.getInstance(langageCode).file, "の",
				BcWords.getInstance(langageCode).location, "を", BcWords.getInstance(langageCode).open);

		this.openThumbnailDirectory = new BcWordPack(lineBreak, connectWord, BcWords.getInstance(langageCode).thumbnail,
				BcWords.getInstance(langageCode).directory, "を", BcWords.getInstance(langageCode).open);

		this.Path = new BcWordPack(lineBreak, connectWord, "パス");

		this.registrationDateTimeColumn = new BcWordPack(lineBreak, connectWord,
				BcWords.getInstance(langageCode).registrationDateTime, BcWords.getInstance(langageCode).column);

		this.resolutionColumn = new BcWordPack(lineBreak, connectWord, BcWords.getInstance(langageCode).resolution,
				BcWords.getInstance(langageCode).column);

		this.Setting = new BcWordPack(lineBreak, connectWord, "設定");

		this.tailMargin = new BcWordPack(lineBreak, connectWord, BcWords.getInstance(langageCode).tail,
				BcWords.getInstance(langageCode).margin);

		this.Timing = new BcWordPack(lineBreak, connectWord, this.Capturing, "タイミング");

		// video is reassigned only here, so this line must stay before videoCapture on the next
		// line. videoCaptureCondition in turn embeds the rebuilt videoCapture.
		this.video = "ビデオ";

		this.videoCapture = new BcWordPack(lineBreak, connectWord, this.video, this.capture);

		this.videoCaptureCondition = new BcWordPack(lineBreak, connectWord, this.videoCapture,
				BcWords.getInstance(langageCode).condition);

		// Object comes before verb: indexGroup, already rebuilt in Japanese above, then the add
		// word.
		this.addIndexGroup = new BcWordPack(lineBreak, connectWord, this.indexGroup,
				BcWords.getInstance(langageCode).add);
	}
}
