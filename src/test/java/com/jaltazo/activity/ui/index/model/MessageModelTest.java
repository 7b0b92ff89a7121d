/*
 * Calls MessageModel directly, for shop S1, with a token from a phone login. Each page holds one
 * message here. Page 1 starts with unread M1 of three in total, page 3 gives M3 and page 4 is
 * empty. Across these listings the unread count falls by exactly one.
 */
package com.jaltazo.activity.ui.index.model;

import static org.junit.Assert.assertEquals;

import com.jaltazo.activity.api.BackendTest;
import com.jaltazo.activity.bean.MessageVo;

import org.junit.Test;

public class MessageModelTest extends BackendTest {
    private final MessageModel model = new MessageModel();

    @Test
    public void pagesFilterByTypeAndListingLowersUnread() throws Exception {
        String token = login("13800138000", "123456").getToken();
        int unread = unread(token);
        MessageVo first = list(token, 1);
        assertEquals(3, first.getTotal());
        assertEquals("M1", first.getRows().get(0).getId());
        assertEquals(0, first.getRows().get(0).getReadFlag());
        assertEquals("M3", list(token, 3).getRows().get(0).getId());
        assertEquals(0, list(token, 4).getRows().size());
        // Only one message becomes read over the four listings.
        assertEquals(unread - 1, unread(token));
    }

    private MessageVo list(String token, int page) throws InterruptedException {
        Result<MessageVo> result = new Result<>();
        // Result collects the callback; await blocks until it fires, and value then holds the
        // parsed MessageVo.
        model.getNotificationList("S1", token, "13800138000", "1", page, "MessageNotification", result, provider);
        return await(result).value;
    }

    private int unread(String token) throws InterruptedException {
        Result<Integer> result = new Result<>();
        model.getUnReadCount(token, "S1", result, provider);
        return await(result).value;
    }
}
