/*
 * Runs every registered game test through the host's runner and turns each result into a JUnit
 * dynamic test. Passes become empty tests, failures fail with their error, and a count check
 * catches registration going missing.
 */
package com.velnelio.gametest;

import static org.junit.jupiter.api.Assertions.fail;

import com.velnelio.TestHost;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.gametest.framework.GameTestRunner;
import net.neoforged.fml.ModLoader;

import org.junit.jupiter.api.DynamicTest;
import org.junit.jupiter.api.TestFactory;

/** Every registered game test, run by the host's game-test runner: one dynamic test each. */
class JHGameTestsTest {

    @TestFactory
    Stream<DynamicTest> everyGameTestPasses() {
        // The runner's log lines are thrown away; only the report's pass and fail lists are used.
        GameTestRunner.Report report = GameTestRunner.runAll(TestHost.server(), ModLoader.gameTestHolders(), line -> {});
        List<DynamicTest> tests = new ArrayList<>();
        for (String name : report.passed()) tests.add(DynamicTest.dynamicTest(name, () -> {}));
        report.failed().forEach((name, error) -> tests.add(DynamicTest.dynamicTest(name, () -> fail(error))));
        // An extra failing test is added when the total is not 23, so a missing registration shows
        // even if every test that did run passed.
        if (tests.size() != 23) tests.add(DynamicTest.dynamicTest("all 23 registered", () -> fail(tests.size() + " found")));
        return tests.stream();
    }
}
