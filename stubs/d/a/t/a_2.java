package d.a.t;

import io.reactivex.Observer;
import io.reactivex.subjects.PublishSubject;

/** Stands for io.reactivex.subjects.PublishSubject (wraps one): {@code c} is onNext, {@code f} subscribe. */
public final class a_2<T> {
    public final PublishSubject<T> subject = PublishSubject.create();

    public void c(T value) {
        subject.onNext(value);
    }

    public void f(Observer<? super T> observer) {
        subject.subscribe(observer);
    }
}
