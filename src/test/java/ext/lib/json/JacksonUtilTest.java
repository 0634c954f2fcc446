package ext.lib.json;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.Serializable;

import org.junit.jupiter.api.Test;

/**
 * JacksonUtil の ObjectMapper による書出しと読戻し (xfil の動画キャプチャパラメータ)
 */
class JacksonUtilTest {

	/** XfilVideoCaptureParameter と同じ形の公開フィールドのクラス */
	public static class CaptureParameter implements Serializable {
		public int width;
		public long headMargin;
		public boolean elapsedTime;
		public String note;
	}

	@Test
	void roundTrip() throws Exception {
		CaptureParameter parameter = new CaptureParameter();
		parameter.width = 320;
		parameter.headMargin = 90000L;
		parameter.elapsedTime = true;
		parameter.note = "開始/終了 \"余白\"";

		String json = JacksonUtil.getObjectMapper().writeValueAsString(parameter);
		assertTrue(json.contains("\"width\":320"), json);
		CaptureParameter read = JacksonUtil.getObjectMapper().readValue(json, new TypeReference<CaptureParameter>() {
		});
		assertEquals(320, read.width);
		assertEquals(90000L, read.headMargin);
		assertTrue(read.elapsedTime);
		assertEquals(parameter.note, read.note);
	}

	/** 読めない文字列は例外になる (XfilVideoCaptureTask はそれを捕えて既定値に戻す) */
	@Test
	void unreadableTextThrows() throws Exception {
		ObjectMapper mapper = JacksonUtil.getObjectMapper();
		TypeReference<CaptureParameter> type = new TypeReference<CaptureParameter>() {
		};
		assertThrows(Exception.class, () -> mapper.readValue("{\"width\":", type));
		assertThrows(Exception.class, () -> mapper.readValue("{\"width\":1,\"removedField\":2}", type));
	}

}
