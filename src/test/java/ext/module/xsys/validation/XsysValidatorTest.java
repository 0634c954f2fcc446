package ext.module.xsys.validation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ext.module.xfil.model.XfilIndexGroup;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * XfilIndexGroupPane の完了と同じ入力値チェック（名称は必須, 最大 255 文字）
 */
class XsysValidatorTest {

	static List<Object> errors(String name) throws Exception {
		XfilIndexGroup indexGroup = new XfilIndexGroup();
		indexGroup.name = name;
		return XsysValidator.getInstance().validateForGui(indexGroup).getErrorList();
	}

	@Test
	void requiredFieldIsCheckedForPresenceAndLength() throws Exception {
		assertEquals(1, errors("").size());
		assertEquals(List.of(), errors("Films"));
		assertEquals(List.of("最大 255 文字です。"), errors("G".repeat(256)));
	}
}
