/*
 * Shows that a login token stays valid until the mine model logs it out; validate asks the main
 * model and reads the isExistToken flag of the first entry in the answer.
 */
package com.jaltazo.activity.ui.main.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jaltazo.activity.api.BackendTest;
import com.jaltazo.activity.bean.ValidateTokenVo;
import com.jaltazo.activity.ui.mine.model.MineModel;

import java.util.List;

import org.junit.Test;

public class MainModelTest extends BackendTest {

    @Test
    public void tokenIsValidUntilLogout() throws Exception {
        String token = login("JZ100001", "654321").getToken();
        assertTrue(validate(token));
        Result<Object> logout = new Result<>();
        // Logout goes through MineModel for shop S1, and the second validation runs only after it
        // has been awaited.
        new MineModel().logout("S1", token, logout, provider);
        await(logout);
        assertFalse(validate(token));
    }

    private boolean validate(String token) throws InterruptedException {
        Result<List<ValidateTokenVo>> result = new Result<>();
        new MainModel().validateToken(token, "JZ100001", "3", result, provider);
        return await(result).value.get(0).isIsExistToken();
    }
}
