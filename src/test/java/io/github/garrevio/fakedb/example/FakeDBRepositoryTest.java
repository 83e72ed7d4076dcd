/*
 * Runs one scenario against a repository bean taken from a context built on this class. It checks
 * generated ids, copy isolation, not-null and unique rejection, timestamps, sorting, paging,
 * reference fetch modes and deletion in sequence. Each step depends on the state left by the steps
 * before it.
 */
package io.github.garrevio.fakedb.example;

import static org.junit.Assert.*;

import io.github.garrevio.fakedb.annotation.*;
import io.github.garrevio.fakedb.core.*;
import io.github.garrevio.fakedb.exception.*;

import java.time.LocalDateTime;
import java.util.List;

import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.data.domain.*;

@EnableFakeDBRepositories
public class FakeDBRepositoryTest {

    @FakeDBTable("team")
    static class Team {
        @FakeDBId @FakeDBGeneratedValue Long id;
        @FakeDBNotNull @FakeDBUnique String name;
        int rank;
        @FakeDBTransient String note;
        Team parent;
        @FakeDBCreatedDate LocalDateTime created;
        @FakeDBLastModifiedDate LocalDateTime modified;

        public String toString() {
            return name;
        }
    }

    interface Teams extends FakeDBRepository<Team, Long> {
    }

    @Test
    public void repositories() {
        Teams teams = new AnnotationConfigApplicationContext(getClass()).getBean(Teams.class);
        Team a = new Team(), b = new Team(), c = new Team();
        a.name = a.note = "a";
        b.name = "b";
        c.name = "c";
        c.parent = a;
        b.rank = 1;
        assertEquals(List.of(a, b, c), teams.saveAll(List.of(a, b, c)));
        // read is a detached copy, so raising its rank leaves the stored row at rank 0 until read
        // is saved again.
        Team read = teams.findById(1L).get();
        read.rank = 1;
        // The note is gone because transient fields are not stored.
        assertNull(teams.findFirst(team -> team.rank == 0).get().note);
        assertEquals("[a, c]", teams.findAll(team -> team.rank == 0).toString());
        assertThrows(FakeDBException.class, () -> teams.save(new Team()));
        c.name = "b";
        assertThrows(FakeDBException.class, () -> teams.save(c));
        // The rejected save gave the new Team id 4 but never stored it.
        assertTrue(teams.existsById(3L) && teams.findById(4L).isEmpty() && teams.count() == 3);
        teams.save(read);
        assertTrue(read.created.equals(a.created) && read.modified.isAfter(a.modified));
        assertEquals("[c, b, a]", teams.findAll(Sort.by("rank").and(Sort.by("name").descending())).toString());
        Page<Team> page = teams.findAll(PageRequest.of(1, 2, Sort.by("name")));
        assertEquals("[c] of 3", page.getContent() + " of " + page.getTotalElements());
        // Index 2 is still c because re-saving id 1 kept its position; c's stored parent is an
        // id-only stub.
        assertNull(teams.findAll().get(2).parent.name);
        assertEquals(1, teams.findById(3L, FakeDBFetchMode.RESOLVE_REFERENCES).get().parent.rank);
        teams.delete(a);
        // With a deleted, c is now at index 1, and its parent can no longer be resolved.
        assertNull(teams.findAll(FakeDBFetchMode.RESOLVE_REFERENCES).get(1).parent);
        assertThrows(FakeDBEntityNotFoundException.class, () -> teams.deleteById(1L));
        teams.deleteAll();
        assertEquals(0, teams.count());
    }
}
