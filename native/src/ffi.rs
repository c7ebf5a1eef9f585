//! FFI runtime (native-abi.md sections 1-5): the C structs, RustBuffer ownership, the status
//! protocol, the handle protocol, the export macros and the never-called future symbols.
//! Every export lifts all its arguments first (consuming buffers and object clones on every path),
//! then runs its body in `call` (catch_unwind, status 0/1/2).

use crate::records::{Reader, TraceletError, Wire};
use std::panic::{catch_unwind, AssertUnwindSafe};
use std::sync::{Arc, Mutex, MutexGuard};

#[repr(C)]
#[derive(Debug)]
pub struct RustBuffer {
    pub capacity: u64,
    pub len: u64,
    pub data: *mut u8,
}

#[repr(C)]
pub struct ForeignBytes {
    pub len: i32,
    pub data: *const u8,
}

#[repr(C)]
pub struct RustCallStatus {
    pub code: i8,
    pub error_buf: RustBuffer,
}

impl RustBuffer {
    /// Zeroed buffer, returned only alongside a non-zero status (Java ignores it).
    pub fn empty() -> Self {
        RustBuffer { capacity: 0, len: 0, data: std::ptr::null_mut() }
    }
    /// Hands a Vec to the foreign side; `data` is a real heap pointer even when empty.
    pub fn from_vec(mut v: Vec<u8>) -> Self {
        if v.capacity() == 0 {
            v.reserve(1);
        }
        let mut v = std::mem::ManuallyDrop::new(v);
        RustBuffer { capacity: v.capacity() as u64, len: v.len() as u64, data: v.as_mut_ptr() }
    }
    /// Takes ownership back (rebuilds the Vec from data, len and capacity).
    pub fn into_vec(self) -> Vec<u8> {
        if self.data.is_null() {
            return Vec::new();
        }
        let cap = self.capacity as usize;
        unsafe { Vec::from_raw_parts(self.data, (self.len as usize).min(cap), cap) }
    }
}

/// A call's error. `Tl`: the declared TraceletError (status 1 in THROWS exports, else status 2
/// with its text); `Msg`: unexpected error (status 2, raw UTF-8 message).
#[derive(Debug, Clone, PartialEq)]
pub enum Error {
    Tl(TraceletError),
    Msg(String),
}
pub type Res<T> = Result<T, Error>;

impl From<TraceletError> for Error {
    fn from(e: TraceletError) -> Self { Error::Tl(e) }
}
impl From<String> for Error {
    fn from(s: String) -> Self { Error::Msg(s) }
}
impl From<&str> for Error {
    fn from(s: &str) -> Self { Error::Msg(s.to_string()) }
}

/// Locks a mutex, ignoring poisoning (the panic that poisoned it was reported as status 2).
pub fn lock<T>(m: &Mutex<T>) -> MutexGuard<'_, T> {
    m.lock().unwrap_or_else(|e| e.into_inner())
}

/// A value an export returns: its C type, how it is lowered, what goes back with an error.
pub trait Ret {
    type C;
    fn lower(self) -> Self::C;
    fn zero() -> Self::C;
}
/// A value an export takes: its C type and how it is lifted (buffers are consumed on every path).
pub trait Arg: Sized {
    type C;
    fn lift(c: Self::C) -> Res<Self>;
}
macro_rules! prim {
    ($($t:ty),*) => {$(
        impl Ret for $t { type C = $t; fn lower(self) -> $t { self } fn zero() -> $t { 0 as $t } }
        impl Arg for $t { type C = $t; fn lift(c: $t) -> Res<$t> { Ok(c) } }
    )*};
}
prim!(i32, i64, u64, f64);
impl Ret for () {
    type C = ();
    fn lower(self) {}
    fn zero() {}
}
impl Ret for bool {
    type C = i8;
    fn lower(self) -> i8 { self as i8 }
    fn zero() -> i8 { 0 }
}
impl Arg for bool {
    type C = i8;
    fn lift(c: i8) -> Res<bool> { Ok(c != 0) }
}
/// Top-level String: the raw UTF-8 fills the buffer, no length prefix.
impl Ret for String {
    type C = RustBuffer;
    fn lower(self) -> RustBuffer { RustBuffer::from_vec(self.into_bytes()) }
    fn zero() -> RustBuffer { RustBuffer::empty() }
}
impl Arg for String {
    type C = RustBuffer;
    fn lift(b: RustBuffer) -> Res<String> {
        String::from_utf8(b.into_vec()).map_err(|_| Error::Msg("argument is not valid UTF-8".into()))
    }
}
impl Ret for RustBuffer {
    type C = RustBuffer;
    fn lower(self) -> RustBuffer { self }
    fn zero() -> RustBuffer { RustBuffer::empty() }
}
/// Object argument: an owned clone (section 5); keep the Arc or drop it.
impl<O: Send + Sync + 'static> Arg for Arc<O> {
    type C = u64;
    fn lift(h: u64) -> Res<Self> { take(h) }
}
/// A constructed object, lowered to a handle owning one reference.
pub struct New<O>(pub O);
impl<O: Send + Sync + 'static> Ret for New<O> {
    type C = u64;
    fn lower(self) -> u64 { Arc::into_raw(Arc::new(self.0)) as usize as u64 }
    fn zero() -> u64 { 0 }
}

/// Serialises a Wire value as a whole buffer (top-level records, Options, Vecs, enums, bytes).
pub fn to_buf<T: Wire>(v: &T) -> RustBuffer {
    let mut w = Vec::new();
    v.write(&mut w);
    RustBuffer::from_vec(w)
}

/// Consumes an argument buffer and decodes it; the whole buffer must be used.
pub fn lift<T: Wire>(b: RustBuffer) -> Res<T> {
    let v = b.into_vec();
    let mut r = Reader::new(&v);
    let x = T::read(&mut r)?;
    match r.remaining() {
        0 => Ok(x),
        n => Err(Error::Msg(format!("{n} junk bytes after the argument"))),
    }
}

fn set_status(st: *mut RustCallStatus, code: i8, msg: Vec<u8>) {
    if let Some(st) = unsafe { st.as_mut() } {
        st.code = code;
        // No message: {0, 0, NULL}, nothing allocated (Java frees a code-2 error_buf only when len > 0).
        st.error_buf = if msg.is_empty() { RustBuffer::empty() } else { RustBuffer::from_vec(msg) };
    }
}

/// Runs `f` under catch_unwind and fills the status. `throws`: the export is marked THROWS.
pub fn call<R: Ret>(st: *mut RustCallStatus, throws: bool, f: impl FnOnce() -> Res<R>) -> R::C {
    let (code, msg) = match catch_unwind(AssertUnwindSafe(|| f().map(R::lower))) {
        Ok(Ok(v)) => return v,
        Ok(Err(Error::Tl(t))) if throws => {
            let mut w = Vec::new();
            t.write(&mut w);
            (1, w)
        }
        Ok(Err(Error::Tl(t))) => (2, t.to_string().into_bytes()),
        Ok(Err(Error::Msg(m))) => (2, m.into_bytes()),
        Err(p) => {
            let m = p.downcast_ref::<&str>().map(|s| s.to_string()).or_else(|| p.downcast_ref::<String>().cloned());
            (2, format!("Rust panic: {}", m.unwrap_or_default()).into_bytes())
        }
    };
    set_status(st, code, msg);
    R::zero()
}

// ---- handles (section 5): Arc::into_raw pointers, never 0 ----

/// Takes over the reference a handle carries (a method's clone or an owned object argument).
pub fn take<O: Send + Sync + 'static>(h: u64) -> Res<Arc<O>> {
    match h {
        0 => Err(Error::Msg("null object handle".into())),
        _ => Ok(unsafe { Arc::from_raw(h as usize as *const O) }),
    }
}

pub fn clone_handle<O: Send + Sync + 'static>(h: u64, st: *mut RustCallStatus) -> u64 {
    call(st, false, || {
        let o = take::<O>(h)?;
        std::mem::forget(o.clone());
        std::mem::forget(o);
        Ok(h)
    })
}

pub fn free_handle<O: Send + Sync + 'static>(h: u64, st: *mut RustCallStatus) {
    call(st, false, || take::<O>(h).map(drop))
}

// ---- export macros. Each takes a plain Rust fn whose name is the symbol without the
// `uniffi_tracelet_core_fn_{method,constructor,func}_` prefix, whose arguments have the logical
// types (f64, i32, i64, bool, String, records, Option, Vec, HashMap, Bytes, Arc<Object>) and whose
// body returns `Res<T>`. The macro writes the C signature of section 6, lifts every argument first
// and runs the body in `call`. A leading `throws` marks the THROWS exports (section 6).

/// `method!(fn <obj>_<name>(o: &Obj, a: f64, b: String) -> T { body });` The handle is the
/// clone Java made for this call; it is released when the call returns, on every path.
#[macro_export]
macro_rules! method {
    (@ $th:expr, fn $sym:ident($o:ident: &$obj:ty $(, $a:ident: $ty:ty)* $(,)?) -> $r:ty $body:block) => {
        #[export_name = concat!("uniffi_tracelet_core_fn_method_", stringify!($sym))]
        pub extern "C" fn $sym(h: u64, $($a: <$ty as $crate::ffi::Arg>::C,)* st: *mut $crate::ffi::RustCallStatus) -> <$r as $crate::ffi::Ret>::C {
            let this = <std::sync::Arc<$obj> as $crate::ffi::Arg>::lift(h);
            $(let $a = <$ty as $crate::ffi::Arg>::lift($a);)*
            $crate::ffi::call(st, $th, || -> $crate::ffi::Res<$r> {
                let this = this?;
                let $o: &$obj = &this;
                $(let $a = $a?;)*
                let r: $crate::ffi::Res<$r> = $body;
                r
            })
        }
    };
    (throws fn $($t:tt)*) => { $crate::method!(@ true, fn $($t)*); };
    (fn $($t:tt)*) => { $crate::method!(@ false, fn $($t)*); };
}

/// `function!(fn <name>(a: f64) -> T { body });` for the top-level functions (none THROWS).
#[macro_export]
macro_rules! function {
    (@ $pre:literal, $th:expr, fn $sym:ident($($a:ident: $ty:ty),* $(,)?) -> $r:ty $body:block) => {
        #[export_name = concat!("uniffi_tracelet_core_fn_", $pre, stringify!($sym))]
        pub extern "C" fn $sym($($a: <$ty as $crate::ffi::Arg>::C,)* st: *mut $crate::ffi::RustCallStatus) -> <$r as $crate::ffi::Ret>::C {
            $(let $a = <$ty as $crate::ffi::Arg>::lift($a);)*
            $crate::ffi::call(st, $th, || -> $crate::ffi::Res<$r> { $(let $a = $a?;)* $body })
        }
    };
    (fn $($t:tt)*) => { $crate::function!(@ "func_", false, fn $($t)*); };
}

/// `constructor!(fn <obj>_new(a: f64) -> Obj { Ok(Obj { .. }) });` returns a new handle.
#[macro_export]
macro_rules! constructor {
    (@ $th:expr, fn $sym:ident($($a:ident: $ty:ty),* $(,)?) -> $obj:ty $body:block) => {
        $crate::function!(@ "constructor_", $th, fn $sym($($a: $ty),*) -> $crate::ffi::New<$obj> {
            #[allow(clippy::redundant_closure_call)]
            let r = (|| -> $crate::ffi::Res<$obj> { $body })();
            r.map($crate::ffi::New)
        });
    };
    (throws fn $($t:tt)*) => { $crate::constructor!(@ true, fn $($t)*); };
    (fn $($t:tt)*) => { $crate::constructor!(@ false, fn $($t)*); };
}

/// `handle_fns!(Obj, <obj>);` exports `uniffi_tracelet_core_fn_clone_<obj>` and `..._free_<obj>`.
#[macro_export]
macro_rules! handle_fns {
    ($t:ty, $name:ident) => {
        mod handle {
            use super::*;
            #[export_name = concat!("uniffi_tracelet_core_fn_clone_", stringify!($name))]
            pub extern "C" fn clone(h: u64, st: *mut $crate::ffi::RustCallStatus) -> u64 {
                $crate::ffi::clone_handle::<$t>(h, st)
            }
            #[export_name = concat!("uniffi_tracelet_core_fn_free_", stringify!($name))]
            pub extern "C" fn free(h: u64, st: *mut $crate::ffi::RustCallStatus) {
                $crate::ffi::free_handle::<$t>(h, st)
            }
        }
    };
}

// ---- RustBuffer functions (section 4) ----

#[no_mangle]
pub extern "C" fn ffi_tracelet_core_rustbuffer_alloc(size: u64, st: *mut RustCallStatus) -> RustBuffer {
    call(st, false, || {
        if size > i32::MAX as u64 {
            return Err(format!("rustbuffer_alloc: size {size} too large").into());
        }
        let mut v = Vec::with_capacity((size as usize).max(1));
        v.resize(size as usize, 0u8);
        Ok(RustBuffer::from_vec(v))
    })
}

#[no_mangle]
pub extern "C" fn ffi_tracelet_core_rustbuffer_from_bytes(b: ForeignBytes, st: *mut RustCallStatus) -> RustBuffer {
    call(st, false, || match b.len {
        0 => Ok(RustBuffer::from_vec(Vec::new())),
        n if n < 0 || b.data.is_null() => Err("rustbuffer_from_bytes: bad ForeignBytes".into()),
        n => Ok(RustBuffer::from_vec(unsafe { std::slice::from_raw_parts(b.data, n as usize) }.to_vec())),
    })
}

#[no_mangle]
pub extern "C" fn ffi_tracelet_core_rustbuffer_free(buf: RustBuffer, st: *mut RustCallStatus) {
    call(st, false, || {
        drop(buf.into_vec());
        Ok(())
    })
}

#[no_mangle]
pub extern "C" fn ffi_tracelet_core_rustbuffer_reserve(buf: RustBuffer, additional: u64, st: *mut RustCallStatus) -> RustBuffer {
    let mut v = buf.into_vec();
    call(st, false, || {
        if additional > i32::MAX as u64 {
            return Err(format!("rustbuffer_reserve: {additional} too large").into());
        }
        v.reserve(additional as usize);
        Ok(RustBuffer::from_vec(std::mem::take(&mut v)))
    })
}

// ---- futures: nothing is async; the 48 symbols only have to exist ----

type ContinuationCallback = Option<extern "C" fn(u64, i8)>;

macro_rules! futures {
    ($($m:ident $suf:ident: $t:ty = $zero:expr;)*) => {$(
        mod $m {
            use super::*;
            #[export_name = concat!("ffi_tracelet_core_rust_future_complete_", stringify!($suf))]
            pub extern "C" fn complete(_h: u64, st: *mut RustCallStatus) -> $t {
                set_status(st, 2, b"tracelet_core has no async functions".to_vec());
                $zero
            }
            #[export_name = concat!("ffi_tracelet_core_rust_future_poll_", stringify!($suf))]
            pub extern "C" fn poll(_h: u64, _cb: ContinuationCallback, _data: u64) {}
            #[export_name = concat!("ffi_tracelet_core_rust_future_cancel_", stringify!($suf))]
            pub extern "C" fn cancel(_h: u64) {}
            #[export_name = concat!("ffi_tracelet_core_rust_future_free_", stringify!($suf))]
            pub extern "C" fn free(_h: u64) {}
        }
    )*};
}
futures! {
    fut_u8 u8: u8 = 0; fut_i8 i8: i8 = 0; fut_u16 u16: u16 = 0; fut_i16 i16: i16 = 0;
    fut_u32 u32: u32 = 0; fut_i32 i32: i32 = 0; fut_u64 u64: u64 = 0; fut_i64 i64: i64 = 0;
    fut_f32 f32: f32 = 0.0; fut_f64 f64: f64 = 0.0; fut_void void: () = ();
    fut_rust_buffer rust_buffer: RustBuffer = RustBuffer::empty();
}
